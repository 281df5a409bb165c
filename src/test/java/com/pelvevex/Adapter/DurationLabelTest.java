/*
 * Checks that the song picker, the add-music list and My Music each label a file's length as
 * mm:ss, letting minutes go past 59 rather than adding an hours field. setUp writes three WAV
 * tones of known length under TwoCuts on external storage. The test opens the first two lists
 * through their screens' buttons and reads My Music's list directly, taking the time label of each
 * row in adapter order.
 */
package com.pelvevex.Adapter;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.audiomixmain.R;
import com.pelvevex.activity.MainActivity;
import com.pelvevex.activity.MusicStoreActivity;
import com.pelvevex.activity.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Device;
import host.MediaInfo;
import host.MediaStoreProvider;

/** The mm:ss length label of the song picker, the add-music list and My Music. */
@RunWith(RobolectricTestRunner.class)
public class DurationLabelTest {
    /**
     * 5 s, then 754 s = 12 min 34 s, then 3725 s = 62 min 5 s, in the order the rows are expected.
     */
    private static final List<String> LABELS = Arrays.asList("00:05", "12:34", "62:05");
    private File shortest;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        MediaInfo.install();
        // Registers the provider class under the authority media, the one MediaStore queries use.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File saved = new File(Environment.getExternalStorageDirectory(), "TwoCuts");
        // The 5-second file is kept so the editor can be opened with it later.
        shortest = tone(new File(saved, "a.wav"), 5);
        tone(new File(saved, "b.wav"), 754);
        tone(new File(saved, "c.wav"), 3725);
        Application app = RuntimeEnvironment.getApplication();
        // Granted before any activity starts, so the activities find both permissions already
        // held.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, RECORD_AUDIO);
        new File(app.getFilesDir(), "libvideokit.so").createNewFile();
    }

    @Test
    public void listsShowMinutesAndSecondsWithoutHours() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(LABELS, labels(tapAndList(start, R.id.mLinearAddAudio)));

        Intent editor = new Intent(start, MainActivity.class).putExtra("path", shortest.getAbsolutePath());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, editor).setup().get();
        assertEquals(LABELS, labels(tapAndList(main, R.id.mLinearAddMusic)));

        MusicStoreActivity store = Robolectric.buildActivity(MusicStoreActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LABELS, labels(store.findViewById(R.id.mMediaStoreRec)));
    }

    private static RecyclerView tapAndList(Activity activity, int button) {
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each button opens a dialog, and the newest dialog holds the list.
        return ShadowDialog.getLatestDialog().findViewById(R.id.audio_recycle);
    }

    private static List<String> labels(RecyclerView rows) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition returns null for a row that is not laid out, so
            // this relies on every row having been bound.
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            labels.add(((TextView) row.findViewById(R.id.time)).getText().toString());
        }
        return labels;
    }

    /** A mono 8-bit 2 kHz sine tone: an hour of it is 7 MB and made in well under a second. */
    private static File tone(File file, int seconds) throws Exception {
        file.getParentFile().mkdirs();
        // Mono unsigned 8-bit PCM at 2000 samples a second is 2000 bytes per second, so the
        // 3725-second file is about 7.45 MB.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi",
                "-i", "sine=f=440:r=2000:d=" + seconds, "-c:a", "pcm_u8", file.getPath()).inheritIO().start();
        // A non-zero exit code means ffmpeg failed, and that fails the setup.
        assertEquals(0, ffmpeg.waitFor());
        return file;
    }
}
