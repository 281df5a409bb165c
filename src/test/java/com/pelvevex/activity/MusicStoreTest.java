/*
 * Robolectric tests for MusicStoreActivity, the list of saved mixes, which is reached through the
 * intent StartActivity fires when mymusic is tapped. setUp writes two tones into TwoCuts and one
 * into Music; only the two in TwoCuts are expected as rows. The tests play a row in a dialog and
 * toggle playback, share a row through a chooser with a queryable content URI, and delete a row
 * behind a confirmation dialog.
 */
package com.pelvevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.example.audiomixmain.R;
import com.pelvevex.Sounds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;

import host.Device;
import host.MediaInfo;
import host.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class MusicStoreTest {
    private File first;
    private File second;
    private MusicStoreActivity store;
    private RecyclerView rows;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        MediaInfo.install();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File root = Environment.getExternalStorageDirectory();
        // The third argument is the length in seconds: first lasts 3 s, second 2 s.
        first = Sounds.tone(new File(root, "TwoCuts/Audio_a1.mp3"), 440, 3);
        second = Sounds.tone(new File(root, "TwoCuts/Audio_b2.mp3"), 660, 2);
        // Written outside TwoCuts, so the list must leave it out and hold exactly 2 rows.
        Sounds.tone(new File(root, "Music/song.mp3"), 330, 2);

        // Opens the store with the exact intent StartActivity starts, rather than building one
        // here.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.mymusic.performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(MusicStoreActivity.class.getName(), intent.getComponent().getClassName());
        store = Robolectric.buildActivity(MusicStoreActivity.class, intent).setup().get();
        rows = store.findViewById(R.id.mMediaStoreRec);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsSavedFilesAndPlaysOneInDialog() throws Exception {
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Audio_a1.mp3", text(0, R.id.MusicName));
        assertEquals("Audio_b2.mp3", text(1, R.id.MusicName));

        // mImgPlay opens a dialog naming the file, and the dialog's button starts
        // store.mediaPlayer; the seek bar max is the file's length in ms.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mImgPlay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(first.getName(), ((TextView) dialog.findViewById(R.id.mAudioTxt)).getText().toString());
        dialog.findViewById(R.id.button).performClick();
        MediaPlayer player = store.mediaPlayer;
        assertTrue(player.isPlaying());
        SeekBar seek = dialog.findViewById(R.id.seekbar);
        assertEquals(MediaInfo.durationMs(first), seek.getMax());

        // After the looper clock moves 1.5 s, the test polls real time for up to 10 s until the
        // seek bar shows 1500. A final idle then flushes pending UI updates before the label is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        long end = System.currentTimeMillis() + 10000;
        while (seek.getProgress() != 1500 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1500, seek.getProgress());
        assertEquals("0:02", ((TextView) dialog.findViewById(R.id.textView)).getText().toString());

        // Closing the dialog must release the player, which puts it in the END state.
        dialog.findViewById(R.id.mClose).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void secondPressStopsAndPlayWorksAfterClose() {
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mImgPlay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button).performClick();
        assertTrue(store.mediaPlayer.isPlaying());
        // A second press stops playback; the player may be released to null or just paused, and
        // both pass.
        dialog.findViewById(R.id.button).performClick();
        assertTrue(store.mediaPlayer == null || !store.mediaPlayer.isPlaying());

        dialog.findViewById(R.id.mClose).performClick();
        // The button is pressed on the dialog reference held from row 0, and row 1's file must
        // then play.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mImgPlay).performClick();
        dialog.findViewById(R.id.button).performClick();
        assertTrue(store.mediaPlayer.isPlaying());
    }

    @Test
    public void sharesFileAndDeletesOnlyAfterConfirmation() {
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mImgShare).performClick();
        Intent chooser = shadowOf(store).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (Cursor shared = store.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(shared.moveToFirst());
            assertEquals(second.getName(), shared.getString(shared.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(second.length(), shared.getLong(shared.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }

        // Cancelling keeps the file and both rows; confirming deletes only row 0's file, and b2
        // moves up to position 0.
        confirmDelete(0, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(first.exists());
        assertEquals(2, rows.getChildCount());

        confirmDelete(0, AlertDialog.BUTTON_POSITIVE);
        assertFalse(first.exists());
        assertTrue(second.exists());
        assertEquals(1, rows.getChildCount());
        assertEquals(second.getName(), text(0, R.id.MusicName));
    }

    /**
     * button is AlertDialog.BUTTON_NEGATIVE or BUTTON_POSITIVE; the idle lets the list update
     * before the dialog is checked as dismissed.
     */
    private void confirmDelete(int position, int button) {
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.mImgDelete).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
    }

    private String text(int position, int id) {
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
