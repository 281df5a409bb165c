/*
 * Robolectric tests that drive MainActivity, the mixing editor, through its own views. They cover
 * adding sound effects into slots 1 and 2 and trimmed music into slots 3 and 4, dragging each
 * slot's range bar, crossing slots out, picking a voice effect, and pressing Done to render and
 * save. setUp writes generated tones to external storage, registers the media provider and opens
 * the editor on song.mp3. Each test then chains the static helpers (addSfx, addMusic through
 * openPicker, chooseRange and ok, then drag and save), which click views and pump the main looper.
 * await blocks on background work, and rise and level run the ffmpeg command on the host to
 * measure a tone's loudness around a range boundary.
 */
package com.pelvevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.example.audiomixmain.R;
import com.google.android.gms.ads.AdView;
import com.netcompss.ffmpeg4android.GeneralUtils;
import com.pelvevex.Sounds;

import host.Device;
import host.MediaInfo;
import host.MediaStoreProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class MixTest {
    /**
     * Root of the emulated external storage, under which the tests write their tone files and look
     * for the TwoCuts output folder.
     */
    File ext;
    /**
     * A 12 s, 440 Hz tone that the editor opens as its base track; its length is the max of every
     * editor range bar.
     */
    File song;
    /**
     * A 20 s, 660 Hz tone listed in the music picker; the 660 Hz band is what rise looks for in
     * saved mixes.
     */
    File tune;
    /**
     * Kept so tearDown can take the editor through pause, stop and destroy.
     */
    ActivityController<MainActivity> editor;
    MainActivity main;
    MediaStoreProvider media;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        MediaInfo.install();
        // Registers MediaStoreProvider under the "media" authority, so MediaStore queries from the
        // app and from uriOf resolve here; kept so tearDown can shut it down.
        media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Counter is a static field that changes what an add tap does (see
        // addTapFindingTheSharedCounterAtSix...), so each test starts it from 0.
        SplashActivity.Counter = 0;
        ext = Environment.getExternalStorageDirectory();
        // The third argument is the length in seconds: the picker later shows tune as
        // "Total:-0:20".
        song = Sounds.tone(new File(ext, "Music/song.mp3"), 440, 12);
        tune = Sounds.tone(new File(ext, "Music/tune.mp3"), 660, 20);
        MediaInfo.register(song);
        // The editor reads the base track's path from the "path" extra; setup() takes the activity
        // all the way to resumed and visible.
        editor = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("path", song.getAbsolutePath())).setup();
        main = editor.get();
        // Flushes tasks the editor posted while starting, so the tests begin from a settled UI.
        idle();
    }

    @After
    public void tearDown() {
        // The editor is torn down before the provider shuts down, so nothing it does while
        // stopping finds the provider gone.
        editor.pause().stop().destroy();
        media.shutdown();
    }

    @Test
    public void addMusicTrimsTheChosenRangeIntoSlots3And4() throws Exception {
        // A second picker entry, so two different music tracks can be added in this test.
        File tune2 = Sounds.tone(new File(ext, "Music/tune2.mp3"), 880, 20);
        Dialog picker = openPicker(main);
        assertTrue(((FrameLayout) picker.findViewById(R.id.adBar)).getChildAt(0) instanceof AdView);
        // Tapping the row's lenear view expands it and shows its linear_0k panel.
        click(row(picker, tune).findViewById(R.id.lenear));
        assertShown(row(picker, tune).findViewById(R.id.linear_0k));
        // Pressing OK before any range has been dragged is refused with a toast, and no trim is
        // made.
        click(row(picker, tune).findViewById(R.id.imageofaudio));
        assertEquals("Select properly", ShadowToast.getTextOfLatestToast());

        // Keeps 4.5 s to 16.5 s of the 20 s tune; the preview player must start at the range
        // start, within 50 ms.
        chooseRange(picker, tune, 4500, 16500);
        assertTrue(MainActivity.mMediaPlayer.isPlaying());
        assertEquals(4500, MainActivity.mMediaPlayer.getCurrentPosition(), 50);
        ok(picker, tune);

        List<File> trims = trims(main);
        assertEquals(1, trims.size());
        // The trim lasts 16500 - 4500 = 12000 ms, give or take 300 ms for encoder padding.
        assertEquals(12000, MediaInfo.durationMs(trims.get(0)), 300);
        // The first music fills slot 3, which shows rangeSeekbar2 and cross3.
        assertShown(main.rangeSeekbar2, main.cross3);
        assertTrue(main.isPlaying);

        // The second music fills slot 4 (rangeSeekbar3, cross4), and a third add tap is refused
        // with a toast.
        addMusic(main, tune2, 4500, 16500);
        assertShown(main.rangeSeekbar3, main.cross4);
        assertEquals(2, trims(main).size());
        click(main.mLinearAddMusic);
        assertEquals("You olny add 2 Music", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addSfxFillsSlots1And2() {
        click(main.mLinearAddSfx);
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // The effect grid holds 20 entries; position 0 loads aww.mp3 from the app's files folder
        // into slot 1 (rangeSeekbar4, cross1).
        assertEquals(20, grid.getAdapter().getItemCount());
        click(grid.findViewHolderForAdapterPosition(0).itemView);
        assertShown(main.rangeSeekbar4, main.cross1);
        assertEquals(MediaInfo.durationMs(new File(main.getFilesDir(), "aww.mp3")), main.effectPlayer1.getDuration());

        // Position 1 loads applause.mp3 into slot 2 (rangeSeekbar, cross2); a third effect tap is
        // refused with a toast.
        addSfx(main, 1);
        assertShown(main.rangeSeekbar, main.cross2);
        assertEquals(MediaInfo.durationMs(new File(main.getFilesDir(), "applause.mp3")), main.effectPlayer2.getDuration());
        click(main.mLinearAddSfx);
        assertEquals("You only add 2 SFX", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void slotRangeGatesItsPlayerAndCrossEmptiesTheSlot() throws Exception {
        addSfx(main, 0);
        long max = MediaInfo.durationMs(song);
        // max is the song length, about 12000 ms; the start thumb moves from 0 to 4500, then the
        // end thumb from max to 9500.
        drag(main.rangeSeekbar4, max, 0, 4500);
        drag(main.rangeSeekbar4, max, max, 9500);
        // values holds each slot's [start, end] in ms, found by the slot's label in slotLabels.
        Integer[] range = main.values.get(main.slotLabels.indexOf("1"));
        assertEquals(4500, range[0], 50);
        assertEquals(9500, range[1], 50);

        // Before the range (2 s) the effect is silent, inside it (5 s) it plays and loops, and
        // past its end (10 s) it stops.
        playTo(2000);
        assertFalse(main.effectPlayer1.isPlaying());
        playTo(5000);
        assertTrue(main.effectPlayer1.isPlaying());
        assertTrue(main.effectPlayer1.isLooping());
        playTo(10000);
        assertFalse(main.effectPlayer1.isPlaying());

        // Crossing slot 1 hides its bar and cross and drops its player; the next effect added
        // (position 2, beep.mp3) fills slot 1 again.
        click(main.cross1);
        assertEquals(View.INVISIBLE, main.rangeSeekbar4.getVisibility());
        assertEquals(View.INVISIBLE, main.cross1.getVisibility());
        assertNull(main.effectPlayer1);
        addSfx(main, 2);
        assertShown(main.rangeSeekbar4, main.cross1);
        assertEquals(MediaInfo.durationMs(new File(main.getFilesDir(), "beep.mp3")), main.effectPlayer1.getDuration());
    }

    @Test
    public void doneMixesEffectsAtTheirRangesAndSaves() throws Exception {
        addSfx(main, 0);
        addMusic(main, tune, 4500, 16500);
        long max = MediaInfo.durationMs(song);
        // Moves slot 3's start to 6.5 s, so the tune's 660 Hz band must jump by more than 15 dB at
        // 6500 ms in the saved mix, which keeps the song's length.
        drag(main.rangeSeekbar2, max, 0, 6500);
        File out = save(main);
        assertEquals(max, MediaInfo.durationMs(out), 300);
        assertTrue(rise(out, 660, 6500) > 15);

        // The store activity, opened afresh, must list exactly the file that was just saved.
        MusicStoreActivity store = Robolectric.buildActivity(MusicStoreActivity.class).setup().get();
        idle();
        assertEquals(1, store.mMediaStoreRec.getAdapter().getItemCount());
        View row = store.mMediaStoreRec.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(out.getName(), ((TextView) row.findViewById(R.id.MusicName)).getText().toString());
    }

    @Test
    public void doneWithVoiceMixesTheVoiceRender() throws Exception {
        addSfx(main, 0);
        click(main.mLinearAddVoiceChanger);
        RecyclerView voices = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view2);
        // Voice position 4 is labelled "Slow"; it renders audio_1.wav at twice the song's length,
        // and the saved mix matches the render's length rather than the song's.
        View slow = voices.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("Slow", ((TextView) slow.findViewById(R.id.mTxtList)).getText().toString());
        click(slow);
        File out = save(main);
        File render = new File(main.getFilesDir(), "audio_1.wav");
        assertEquals(2 * MediaInfo.durationMs(song), MediaInfo.durationMs(render), 300);
        assertEquals(MediaInfo.durationMs(render), MediaInfo.durationMs(out), 300);
    }

    @Test
    public void secondAudioPickShowsItsNameAndTotal() {
        // The second-audio button starts a chooser around ACTION_PICK on external audio, and the
        // result is fed back as tune's content URI.
        click(main.mImgAddSecondAudio);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        Intent pick = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, pick.getData());

        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(uriOf(tune)));
        idle();
        assertEquals("tune.mp3", main.mTxtAudio2.getText().toString());
        // The view shows the picked file's name and its 20 s total, reveals mLinearAudio2 and
        // hides the add button.
        assertEquals("Total:-0:20", main.mTxtFullTime2.getText().toString());
        assertEquals(View.VISIBLE, main.mLinearAudio2.getVisibility());
        assertEquals(View.INVISIBLE, main.mImgAddSecondAudio.getVisibility());
    }

    @Test
    public void addTapFindingTheSharedCounterAtSixResetsItAndOpensThePicker() {
        // At 5, an add tap only raises Counter to 6, and the effect dialog still opens. The next
        // add tap finds 6, resets it to 0 and still opens the picker with tune listed.
        SplashActivity.Counter = 5;
        click(main.mLinearAddSfx);
        assertEquals(6, SplashActivity.Counter);
        ShadowDialog.getLatestDialog().dismiss();
        Dialog picker = openPicker(main);
        assertEquals(0, SplashActivity.Counter);
        assertTrue(picker.isShowing());
        assertTrue(row(picker, tune).isShown());
    }

    /**
     * Looks up the provider row whose DATA column equals the file's path and appends its _ID to
     * the external audio URI. Fails the test if no row matches.
     */
    private Uri uriOf(File file) {
        Uri audio = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        try (Cursor c = main.getContentResolver().query(audio, new String[]{MediaStore.Audio.Media._ID},
                MediaStore.Audio.Media.DATA + "=?", new String[]{file.getAbsolutePath()}, null)) {
            assertTrue(c.moveToFirst());
            return ContentUris.withAppendedId(audio, c.getLong(0));
        }
    }

    /**
     * Advances the looper clock by the gap between the target and the current seek bar progress
     * (for example, 0 to 2000 means 2000 ms), then waits for the progress to actually reach ms.
     */
    private void playTo(int ms) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms - main.seekBar.getProgress()));
        await(() -> main.seekBar.getProgress() >= ms);
    }

    /** Done, then waits for the save's toast; returns the saved file. */
    static File save(MainActivity main) throws Exception {
        main.mTxtDone.performClick();
        assertTrue(main.dialogProgress.isShowing());
        await(() -> main.isFinishing());
        assertFalse(main.dialogProgress.isShowing());
        // Saved mixes are named Audio_ plus hex digits; exactly one may exist, and the toast must
        // name its full path.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "TwoCuts")
                .listFiles((d, n) -> n.matches("Audio_[0-9a-f]+\\.mp3"));
        assertEquals(1, saved.length);
        assertEquals("Save to : " + saved[0].getPath(), ShadowToast.getTextOfLatestToast());
        return saved[0];
    }

    /**
     * Trims sit in the app's files folder as Audio plus hex digits with no underscore, which keeps
     * saved mixes out. They are sorted by name, and addsFillEffect1To4InTheOrderMade relies on
     * that order matching the order the trims were made.
     */
    static List<File> trims(MainActivity main) {
        File[] files = main.getFilesDir().listFiles((d, n) -> n.matches("Audio[0-9a-f]+\\.mp3"));
        Arrays.sort(files);
        return Arrays.asList(files);
    }

    /**
     * index is the grid's adapter position; only positions already laid out have a view holder to
     * click.
     */
    static void addSfx(MainActivity main, int index) {
        click(main.mLinearAddSfx);
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        click(grid.findViewHolderForAdapterPosition(index).itemView);
    }

    /**
     * Runs the whole picker flow for one track: open the picker, drag the tune's range from..to in
     * ms, then OK and wait for the trim.
     */
    static void addMusic(MainActivity main, File tune, long from, long to) throws Exception {
        Dialog picker = openPicker(main);
        chooseRange(picker, tune, from, to);
        ok(picker, tune);
    }

    static Dialog openPicker(MainActivity main) {
        click(main.mLinearAddMusic);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Expands the row so its own range bar appears, then drags the start thumb from 0 to from and
     * the end thumb from the tune's full length to to.
     */
    static void chooseRange(Dialog picker, File tune, long from, long to) {
        click(row(picker, tune).findViewById(R.id.lenear));
        CrystalRangeSeekbar bar = row(picker, tune).findViewById(R.id.rangeSeekbar4);
        long max = MediaInfo.durationMs(tune);
        drag(bar, max, 0, from);
        drag(bar, max, max, to);
    }

    /** OK on the row, a second later (the trim is named by the clock); waits for the trim to end. */
    static void ok(Dialog picker, File tune) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(row(picker, tune).findViewById(R.id.imageofaudio));
        // The picker closes once the trim has finished, so waiting for it to close also waits for
        // the trim file.
        await(() -> !picker.isShowing());
    }

    /**
     * Scans only the rows currently attached to the list, matching the MusicName text against the
     * file name. Fails with the name if no row matches.
     */
    static View row(Dialog picker, File file) {
        RecyclerView list = picker.findViewById(R.id.audio_recycle);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (file.getName().equals(((TextView) row.findViewById(R.id.MusicName)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError(file.getName() + " is not listed");
    }

    /** Presses the thumb at value from, moves it to value to and lets go. */
    static void drag(CrystalRangeSeekbar bar, long max, long from, long to) {
        // A bar that was never laid out has width 0 and every x would collapse to its padding, so
        // it is laid out here at 1000 x 80 px.
        if (bar.getWidth() == 0) {
            bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
            bar.layout(0, 0, 1000, 80);
        }
        // Values map onto the track between two insets of 10 dp each. At density 1 with no
        // padding, left is 10 and width is 980, so 4500 of 12000 gives x = 10 + 980 * 0.375 =
        // 377.5.
        float r = 10 * bar.getResources().getDisplayMetrics().density;
        float left = bar.getPaddingLeft() + r;
        float width = bar.getWidth() - bar.getPaddingRight() - r - left;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // DOWN lands on from, to pick up the thumb already there; MOVE and UP both go to to.
            float x = left + width * (action == MotionEvent.ACTION_DOWN ? from : to) / max;
            MotionEvent event = MotionEvent.obtain(0, 0, action, x, bar.getHeight() / 2f, 0);
            bar.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    static void assertShown(View... views) {
        for (View view : views) {
            assertEquals(View.VISIBLE, view.getVisibility());
        }
    }

    static void click(View view) {
        // performClick returns true only when a click listener ran, so a view with no listener
        // fails here; the idle that follows runs whatever the click posted.
        assertTrue(view.performClick());
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds, at most 30 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 1500 rounds of 20 ms give the 30 s limit. Idling after each sleep lets callbacks posted
        // from background work run on the main looper.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 1500);
            Thread.sleep(20);
            idle();
        }
    }

    @Test
    public void addsFillEffect1To4InTheOrderMade() throws Exception {
        addSfx(main, 0);
        addMusic(main, Sounds.tone(new File(ext, "Music/a.mp3"), 660, 12), 500, 10500);
        addSfx(main, 1);
        addMusic(main, Sounds.tone(new File(ext, "Music/b.mp3"), 880, 12), 500, 10500);
        List<File> trims = trims(main);
        // effect1 to effect4 follow the order of the adds, not slot numbers: the first trim sits
        // in slot 3 but is stored in effect2.
        assertEquals(Arrays.asList(sfx("aww"), trims.get(0).getPath(), sfx("applause"), trims.get(1).getPath()),
                Arrays.asList(main.effect1, main.effect2, main.effect3, main.effect4));
    }

    @Test
    public void failedMixEndsTheSave() throws Exception {
        addSfx(main, 0);
        // Overwriting the base song with text makes the mix fail.
        Files.write(song.toPath(), "not audio".getBytes());
        main.mTxtDone.performClick();
        assertTrue(main.dialogProgress.isShowing());
        await(main::isFinishing);
        assertFalse(main.dialogProgress.isShowing());
        // The editor still finishes and closes its progress dialog. The log in the files folder
        // reports the failure, TwoCuts stays empty, and no toast is shown.
        assertEquals("Transcoding Status: Failed", GeneralUtils.getReturnCodeFromLog(main.getFilesDir() + "/vk.log"));
        assertEquals(0, new File(ext, "TwoCuts").list().length);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void crossedSlotLeavesTheMix() throws Exception {
        addSfx(main, 0);
        addMusic(main, Sounds.tone(new File(ext, "Music/a.mp3"), 660, 12), 500, 10500);
        drag(main.rangeSeekbar2, MediaInfo.durationMs(song), 0, 6500);
        // With the effect in slot 1 crossed out, the saved mix still has the song's length and the
        // music still enters at 6.5 s.
        click(main.cross1);
        File out = save(main);
        assertEquals(MediaInfo.durationMs(song), MediaInfo.durationMs(out), 300);
        assertTrue(rise(out, 660, 6500) > 15);
    }

    @Test
    public void voiceSaveAfterCrossKeepsTheRemainingEffect() throws Exception {
        addSfx(main, 0);
        addMusic(main, tune, 4500, 16500);
        drag(main.rangeSeekbar2, MediaInfo.durationMs(song), 0, 6500);
        click(main.cross1);
        click(main.mLinearAddVoiceChanger);
        RecyclerView voices = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view2);
        // Voice position 0 keeps the song's length, unlike "Slow", and the slot 3 music still
        // enters at 6.5 s after slot 1 was crossed.
        click(voices.findViewHolderForAdapterPosition(0).itemView);
        File out = save(main);
        assertEquals(MediaInfo.durationMs(song), MediaInfo.durationMs(out), 300);
        assertTrue(rise(out, 660, 6500) > 15);
    }

    @Test
    public void refilledSlotStillCountsTowardTwo() throws Exception {
        addSfx(main, 0);
        addSfx(main, 1);
        click(main.cross1);
        addSfx(main, 2);
        // After crossing slot 1 and adding beep, the remaining effect moves up to effect1, the
        // refill goes to effect2 and effect3 stays null. A further SFX tap is still refused.
        assertEquals(Arrays.asList(sfx("applause"), sfx("beep"), null), Arrays.asList(main.effect1, main.effect2, main.effect3));
        click(main.mLinearAddSfx);
        assertEquals("You only add 2 SFX", ShadowToast.getTextOfLatestToast());

        File tune = Sounds.tone(new File(ext, "Music/a.mp3"), 660, 12);
        addMusic(main, tune, 500, 10500);
        addMusic(main, tune, 500, 10500);
        // The same holds for music: cross slot 3, refill it, and a third music add is refused.
        click(main.cross3);
        addMusic(main, tune, 500, 10500);
        click(main.mLinearAddMusic);
        assertEquals("You olny add 2 Music", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stereoMusicPlaysOnlyInItsRange() throws Exception {
        File stereo = Sounds.tone(new File(ext, "Music/stereo.mp3"), 660, 20, 2);
        addMusic(main, stereo, 4500, 16500);
        long max = MediaInfo.durationMs(song);
        // Slot 3's range is cut to 3 s..8 s, so the 660 Hz band must rise by more than 15 dB at
        // 3000 ms and fall by more than 15 dB at 8000 ms.
        drag(main.rangeSeekbar2, max, 0, 3000);
        drag(main.rangeSeekbar2, max, max, 8000);
        File out = save(main);
        assertEquals(max, MediaInfo.durationMs(out), 300);
        assertTrue(rise(out, 660, 3000) > 15);
        assertTrue(rise(out, 660, 8000) < -15);
    }

    @Test
    public void crossedSlot3LeavesSlot4InTheMix() throws Exception {
        addMusic(main, Sounds.tone(new File(ext, "Music/a.mp3"), 880, 12), 500, 10500);
        addMusic(main, tune, 4500, 16500);
        // Slot 3 (the 880 Hz track) is crossed out. Slot 4's bar, rangeSeekbar3, then moves its
        // start to 6.5 s, where the tune's 660 Hz band must rise.
        click(main.cross3);
        drag(main.rangeSeekbar3, MediaInfo.durationMs(song), 0, 6500);
        File out = save(main);
        assertTrue(rise(out, 660, 6500) > 15);
    }

    @Test
    public void restartKeepsAPlayingEffect() throws Exception {
        addSfx(main, 0);
        // As on a device: a call on a released player throws.
        shadowOf(main.effectPlayer1).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Only the end thumb moves, to 9.5 s, so the effect is live from 0 and already playing at
        // 1 s. Restart must leave it playing again by 500 ms.
        drag(main.rangeSeekbar4, MediaInfo.durationMs(song), MediaInfo.durationMs(song), 9500);
        playTo(1000);
        assertTrue(main.effectPlayer1.isPlaying());
        click(main.mImgRestart1);
        playTo(500);
        assertTrue(main.effectPlayer1.isPlaying());
    }

    /** How many dB louder the hz tone is in file in the second after ms than in the second before. */
    static double rise(File file, int hz, int ms) throws Exception {
        // Compares the one-second window starting ms+250 with the one ending ms-250, keeping 250
        // ms clear of the boundary on each side. For ms 6500 the windows are 5250..6250 and
        // 6750..7750.
        return level(file, hz, ms + 250) - level(file, hz, ms - 1250);
    }

    /** Mean level in dB of the hz tone in file for one second from ms (ffmpeg's bandpass, volumedetect). */
    static double level(File file, int hz, int ms) throws Exception {
        // -ss seeks in seconds (6750 becomes 6.75), and -t limits the read to 1 s. The bandpass
        // has a Q of 20 around hz, and volumedetect prints mean_volume to stderr, which is merged
        // into the output read here; the audio itself goes to the null muxer.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-ss", String.valueOf(ms / 1000.0), "-t", "1", "-i", file.getPath(),
                "-af", "bandpass=f=" + hz + ":t=q:w=20,volumedetect", "-f", "null", "-").redirectErrorStream(true).start();
        // The output is read in full before waitFor, so a full pipe cannot stall the process.
        String log = new String(ffmpeg.getInputStream().readAllBytes());
        ffmpeg.waitFor();
        Matcher mean = Pattern.compile("mean_volume: (\\S+) dB").matcher(log);
        assertTrue(log, mean.find());
        // Silence is reported as -inf, which is rewritten to -Infinity so parseDouble accepts it.
        // The whole log is the failure message if no mean is found.
        return Double.parseDouble(mean.group(1).replace("inf", "Infinity"));
    }

    /**
     * Path of a built-in effect in the app's files folder, in the form the effect1..effect4 fields
     * hold.
     */
    private String sfx(String name) {
        return new File(main.getFilesDir(), name + ".mp3").getPath();
    }
}
