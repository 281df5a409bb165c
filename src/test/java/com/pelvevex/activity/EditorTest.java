/*
 * Drives MainActivity on a three-second 440 Hz mp3. Robolectric's legacy graphics record canvas
 * calls instead of drawing pixels. Each test opens an editor through start, which keeps the
 * controller for tearDown and points seekBar at that editor's bar. advance and drainAsyncTasks
 * wait, within a bound, for playback and rendering work that may finish on other threads. find,
 * tipsShown and linesDrawn read the resulting screen.
 */
package com.pelvevex.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.audiomixmain.R;
import com.example.audiomixmain.waveform.view.WaveformView;
import com.pelvevex.Sounds;

import host.Device;
import host.MediaInfo;
import host.ShadowVoiceEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The editor: opening, playback, voices and saving a voice. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class EditorTest {
    /**
     * The tour's tips in the order they appear; tipsShown joins whichever of them are on screen.
     */
    private static final String[] TIPS = {"You can add your music.",
            "You can add awesome effects.", "You can change voice of main Audio."};

    /**
     * Each editor opened by start, so tearDown can end every lifecycle even when a test fails
     * midway.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();
    private File storage;
    private File song;
    private SeekBar seekBar;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        MediaInfo.install();
        // Choreographer frames then run without waiting on the clock, so idling the looper is
        // enough to draw.
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        storage = Environment.getExternalStorageDirectory();
        song = Sounds.tone(new File(storage, "Music/song.mp3"), 440, 3);
        MediaInfo.register(song);
    }

    @After
    public void tearDown() {
        for (ActivityController<MainActivity> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void openingShowsSongTourOnceAndWaveform() throws Exception {
        MainActivity first = start();
        assertEquals("song.mp3", ((TextView) first.findViewById(R.id.mTxtAudio1)).getText().toString());
        // The total uses formateMilliSeccond's unpadded form, so 3 s shows as 0:03.
        assertEquals("Total:-0:03", ((TextView) first.findViewById(R.id.mTxtFullTime)).getText().toString());
        for (String tip : TIPS) {
            // Each tip appears within 100 ms of clock after the previous one is dismissed with GOT
            // IT.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            assertEquals(tip, tipsShown(first));
            find(first, "GOT IT").performClick();
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("", tipsShown(first));
        // No line taller than a pixel: with only the mp3 present, the waveform shows nothing.
        assertEquals(0, linesDrawn(first));

        // With this 16-bit WAV in place, the second opening draws a waveform.
        Sounds.tone(new File(storage, "SingKaraoke/recorded.wav"), 440, 3);
        MainActivity second = start();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The tour is not shown a second time.
        assertEquals("", tipsShown(second));
        // ffmpeg's sine source defaults to 44100 samples a second, so 3 s is 132300 samples and
        // (132300 + 1023) / 1024 = 130 frames. All of them fit in the 400-pixel canvas.
        assertEquals(130, linesDrawn(second));
        assertEquals(130, ((WaveformView) second.findViewById(R.id.waveform)).maxPos());
    }

    @Test
    public void playPauseRestartSeekCallAndBack() throws Exception {
        MainActivity editor = start();
        View play = editor.findViewById(R.id.mImgPlay1);
        play.performClick();
        // The seek bar's maximum is 100 ms short of the song's length.
        assertEquals(MediaInfo.durationMs(song) - 100, seekBar.getMax());
        advance(1000, 1000);
        assertEquals("00:01", ((TextView) editor.findViewById(R.id.mTxtTime)).getText().toString());
        play.performClick();
        // While paused the clock moves a second, yet the next advance ends at 1000 + 500 = 1500.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        play.performClick();
        advance(500, 1500);

        editor.findViewById(R.id.mImgRestart1).performClick();
        // Restart moves the position back to 0, and playback goes on from there.
        assertEquals(0, seekBar.getProgress());
        advance(500, 500);

        // A tap at the bar's middle seeks there; with a maximum near 2900, that lands between 1000
        // and 2000.
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_UP);
        int dragged = seekBar.getProgress();
        assertTrue(String.valueOf(dragged), dragged > 1000 && dragged < 2000);
        advance(500, dragged + 500);

        TelephonyManager phone = (TelephonyManager) editor.getSystemService(Context.TELEPHONY_SERVICE);
        // While the phone rings, the position holds. The 500 ms before and 300 ms after the play
        // click add up to dragged + 800, and the ringing second adds nothing.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        play.performClick();
        advance(300, dragged + 800);

        editor.findViewById(R.id.mImgBackMain).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void voiceSheetListsEighteenAndPickPlaysPreset() throws Exception {
        MainActivity editor = start();
        // Picking a voice starts playback with that preset, as the position moving from 0 shows.
        pickVoice(editor, "Fast");
        assertArrayEquals(new float[]{1.5f, 0, 1, 0, 1, 1, 1}, engine(editor).parameters(), 0);
        advance(500, 500);
        pickVoice(editor, "Chipmunk");
        assertArrayEquals(new float[]{1.5f, 12, 1, 0, 1, 1, 1}, engine(editor).parameters(), 0);
        // The position carries on from 500 rather than restarting when the voice changes.
        advance(500, 1000);
        pickVoice(editor, "Bass");
        assertArrayEquals(new float[]{1, 0, 1.3f, 0, 0, 0, 1}, engine(editor).parameters(), 0);
    }

    @Test
    public void doneRendersTheVoiceIntoTwoCutsAndCloses() throws Exception {
        long normal = MediaInfo.durationMs(saveWithVoice("Normal"));
        // Normal keeps the length within 100 ms of the source.
        assertEquals((double) MediaInfo.durationMs(song), normal, 100);
        long fast = MediaInfo.durationMs(saveWithVoice("Fast"));
        // Fast sets speed 1.5, so its render should be near two thirds of normal; the bound allows
        // up to 80 %.
        assertTrue(fast + " vs " + normal, fast > 0 && fast < normal * 0.8);
    }

    private File saveWithVoice(String voice) throws Exception {
        MainActivity editor = start();
        View done = editor.findViewById(R.id.mTxtDone);
        done.performClick();
        // Done before any voice is picked only shows this toast.
        assertEquals("Add Some Effects", ShadowToast.getTextOfLatestToast());
        pickVoice(editor, voice);
        done.performClick();
        // Rendering runs as an AsyncTask, and the toast comes after it completes.
        drainAsyncTasks();
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("Save into : "));
        File saved = new File(toast.substring("Save into : ".length()));
        assertEquals(new File(storage, "TwoCuts"), saved.getParentFile());
        // The name is Audio_, then lowercase hex digits, then .mp3.
        assertTrue(saved.getName(), saved.getName().matches("Audio_[0-9a-f]+\\.mp3"));
        assertTrue(editor.isFinishing());
        return saved;
    }

    private MainActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("path", song.getAbsolutePath());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        started.add(controller);
        seekBar = controller.get().findViewById(R.id.mSeekbar);
        // Gives the editor half a second of clock for its posted startup work.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return controller.get();
    }

    private void pickVoice(MainActivity editor, String name) {
        editor.findViewById(R.id.mLinearAddVoiceChanger).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView list = sheet.findViewById(R.id.recycler_view2);
        assertEquals(18, list.getAdapter().getItemCount());
        // A RecyclerView creates row views only after measure and layout, so the sheet's list gets
        // a 1000 by 2000 pixel area first.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        View cell = find(list, name);
        assertNotNull(name, cell);
        ((View) cell.getParent()).performClick();
        assertFalse(sheet.isShowing());
    }

    private static ShadowVoiceEngine engine(MainActivity editor) {
        // Shadow.extract returns the shadow Robolectric attached to the editor, cast here to
        // ShadowVoiceEngine.
        return Shadow.extract(editor);
    }

    /** Lets the clock pass, then waits (bounded) for the position updater to show expected. */
    private void advance(int ms, int expected) throws InterruptedException {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        // Polls for up to 500 × 10 ms = 5 s of real time, idling the main looper each round, for
        // updates posted after the clock has moved.
        for (int i = 0; i < 500 && seekBar.getProgress() != expected; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, seekBar.getProgress());
    }

    /** Waits (bounded) until the serial AsyncTask executor has run every task queued so far. */
    private static void drainAsyncTasks() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so the latch counts down only after
        // each earlier task has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(latch::countDown);
        assertTrue(latch.await(60, TimeUnit.SECONDS));
        // Runs the results those tasks posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(int action) {
        long now = SystemClock.uptimeMillis();
        // Down and up share one time; x is the bar's middle, y is 1 and meta state is 0.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, seekBar.getWidth() / 2f, 1, 0));
    }

    /** Draws the waveform view on a 400 x 100 canvas; counts the lines taller than a pixel. */
    private static int linesDrawn(Activity editor) throws InterruptedException {
        // Waits for background loading so the waveform has its sound file before drawing.
        drainAsyncTasks();
        WaveformView wave = editor.findViewById(R.id.waveform);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888));
        // Laying out at 400 x 100 gives onDraw a center of 50 and at most 400 columns.
        wave.layout(0, 0, 400, 100);
        wave.draw(canvas);
        int lines = 0;
        for (int i = 0; i < shadowOf(canvas).getLinePaintHistoryCount(); i++) {
            ShadowCanvas.LinePaintHistoryEvent line = shadowOf(canvas).getDrawnLine(i);
            // Silent frames draw lines exactly one pixel tall, so only frames with some gain are
            // counted.
            lines += line.stopY - line.startY > 1 ? 1 : 0;
        }
        return lines;
    }

    private static String tipsShown(Activity activity) {
        StringBuilder shown = new StringBuilder();
        for (String tip : TIPS) {
            shown.append(find(activity, tip) == null ? "" : tip);
        }
        return shown.toString();
    }

    private static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static TextView find(View view, String text) {
        // contentEquals compares characters, so styled text matches its plain string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // Searches depth-first and returns the first match in child order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
