/*
 * Robolectric tests for StartActivity. It asks for storage and microphone permission at launch.
 * Its Add Audio tap first downloads and unpacks a zipped native library from Helper.download_url,
 * then opens a song list that hands the chosen path to MainActivity. A local DownloadServer
 * started in setUp supplies that URL. DownloadFFmpeg is also run directly against crafted zips and
 * HTTP responses, checking that only complete downloads are unpacked and that entries stay inside
 * the target folder. finish pumps the main looper until a task reaches FINISHED.
 */
package com.pelvevex.activity;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.audiomixmain.Helper;
import com.example.audiomixmain.R;
import com.pelvevex.Sounds;
import com.pelvevex.Utils.DownloadFFmpeg;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import host.Device;
import host.DownloadServer;
import host.MediaInfo;
import host.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    /**
     * Order matters: the launch request must ask for exactly these two, in this order.
     */
    private static final String[] PERMISSIONS = {WRITE_EXTERNAL_STORAGE, RECORD_AUDIO};
    private final DownloadServer server = new DownloadServer();
    private Application app;
    private File lib;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        MediaInfo.install();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // The base URL is stored in the static field before any activity is built, so every
        // download in this class goes to the local server.
        Helper.download_url = server.start();
        app = RuntimeEnvironment.getApplication();
        // Where a successful download leaves the unpacked library; tests check it with exists and
        // isFile.
        lib = new File(app.getFilesDir(), "libvideokit.so");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void asksPermissionDenialToastsGrantDownloadsLibrary() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        PermissionsRequest asked = shadowOf(start).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, asked.requestedPermissions);

        // Denial toasts, and a later Add Audio tap asks again with a new request object and
        // downloads nothing.
        start.onRequestPermissionsResult(asked.requestCode, PERMISSIONS, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertEquals("Storage Permission Denied", ShadowToast.getTextOfLatestToast());
        start.mLinearAddAudio.performClick();
        assertNotSame(asked, shadowOf(start).getLastRequestedPermission());
        assertFalse(lib.exists());

        // The shadow grants the permissions first, so the activity's own checks agree with the
        // result reported next; the grant then starts the download with a ProgressDialog.
        shadowOf(app).grantPermissions(PERMISSIONS);
        start.onRequestPermissionsResult(asked.requestCode, PERMISSIONS, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        finish(start.downloadFFmpeg);
        assertTrue(lib.isFile());
    }

    @Test
    public void addAudioDownloadsLibraryOnceThenOpensSongList() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Permissions already granted before launch mean no request is made.
        assertNull(shadowOf(start).getLastRequestedPermission());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, Add Audio only toasts and opens no dialog; the saved network is
        // restored afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        start.mLinearAddAudio.performClick();
        assertEquals("Internet not connected", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(cm).setActiveNetworkInfo(network);
        start.mLinearAddAudio.performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        // The download path is the base URL plus /TwoCuts/fffmpeg/x86/libvideokit.zip.
        assertEquals(Helper.download_url + "/TwoCuts/fffmpeg/x86/libvideokit.zip", start.mDownloandFile);
        finish(start.downloadFFmpeg);
        assertFalse(progress.isShowing());
        // The unpacked library holds the bytes the server sent, is not writable by others, and the
        // zip stays in the files folder.
        assertTrue(new String(Files.readAllBytes(lib.toPath())).startsWith("Placeholder libvideokit.so"));
        assertFalse(Files.getPosixFilePermissions(lib.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
        assertTrue(new File(app.getFilesDir(), "libvideokit.zip").isFile());

        // With the library now present, the next tap skips the download and opens the song list.
        start.mLinearAddAudio.performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        assertTrue(list.isShowing());
        assertTrue(list.findViewById(R.id.audio_recycle) instanceof RecyclerView);
    }

    @Test
    public void songListShowsMusicAndHandsTappedPathToEditor() throws Exception {
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        Sounds.tone(new File(music, "high.mp3"), 880, 2);
        File low = Sounds.tone(new File(music, "low.mp3"), 220, 3);
        // An existing library file, even an empty one, makes Add Audio open the song list at once.
        lib.getParentFile().mkdirs();
        lib.createNewFile();
        shadowOf(app).grantPermissions(PERMISSIONS);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();

        start.mLinearAddAudio.performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = list.findViewById(R.id.audio_recycle);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Rows show the file name and its length as mm:ss, high.mp3 before low.mp3.
        assertEquals("high.mp3 00:02", row(rows, 0));
        assertEquals("low.mp3 00:03", row(rows, 1));

        // Tapping showbar starts MainActivity with the file's absolute path in the "path" extra
        // and closes the list.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.showbar).performClick();
        Intent editor = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(low.getAbsolutePath(), editor.getStringExtra("path"));
        assertFalse(list.isShowing());

        start.mLinearAddAudio.performClick();
        list = ShadowDialog.getLatestDialog();
        assertTrue(list.isShowing());
        // cancel closes the list without starting any activity.
        list.findViewById(R.id.cancel).performClick();
        assertFalse(list.isShowing());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void unpacksOnlyCompleteDownloadsAndOnlyInsideItsFolder() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        File root = new File(app.getCacheDir(), "t");
        // One ordinary entry and one whose name climbs out of the target folder with "../". Only
        // the first may be written, and nothing may appear in root, the folder's parent.
        File hostile = zip(new File(root, "hostile.zip"), "libvideokit.so", "../outside.so");
        File folder = new File(root, "lib");
        folder.mkdirs();
        download(start, hostile.toURI().toString(), folder);
        assertTrue(new File(folder, "libvideokit.so").isFile());
        assertFalse(new File(root, "outside.so").exists());

        byte[] whole = Files.readAllBytes(zip(new File(root, "big.zip"), "libvideokit.so").toPath());
        // Bound to port 0 on the loopback address, so the system picks a free port.
        HttpServer cut = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cut.createContext("/", ex -> {
            // Declares the full length but sends only half and closes, so the download ends short.
            ex.sendResponseHeaders(200, whole.length);
            ex.getResponseBody().write(whole, 0, whole.length / 2);
            ex.getResponseBody().close();
        });
        cut.createContext("/unsized/", ex -> { // no Content-Length: the body runs to the end of the stream
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(whole);
            ex.getResponseBody().close();
        });
        cut.start();
        File partial = new File(root, "partial");
        File unsized = new File(root, "unsized");
        partial.mkdirs();
        unsized.mkdirs();
        try {
            download(start, "http://127.0.0.1:" + cut.getAddress().getPort() + "/libvideokit.zip", partial);
            download(start, "http://127.0.0.1:" + cut.getAddress().getPort() + "/unsized/libvideokit.zip", unsized);
        } finally {
            cut.stop(0);
        }
        // The short file is kept at exactly half size and is not unpacked; the body without a
        // declared length is read to its end and unpacked.
        assertEquals(whole.length / 2, new File(partial, "libvideokit.zip").length());
        assertFalse(new File(partial, "libvideokit.so").exists());
        assertTrue(new File(unsized, "libvideokit.so").isFile());
    }

    /**
     * Joins a laid-out row's name and time text with a space, for example "low.mp3 00:03".
     */
    private static String row(RecyclerView rows, int position) {
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(R.id.MusicName)).getText() + " "
                + ((TextView) holder.itemView.findViewById(R.id.time)).getText();
    }

    private static void download(StartActivity start, String url, File folder) throws Exception {
        // Runs the task outside the activity's own flow, with a fresh ProgressDialog and the
        // target folder as its path.
        DownloadFFmpeg task = new DownloadFFmpeg(new ProgressDialog(start), null, folder.getPath());
        task.execute(url, folder.getPath());
        finish(task);
    }

    private static void finish(AsyncTask<?, ?, ?> task) throws InterruptedException {
        // The task runs in the background. Idling the main looper lets its progress and completion
        // callbacks run, with a 20 s real-time limit before the status assert fails.
        long end = System.currentTimeMillis() + 20000;
        while (task.getStatus() != AsyncTask.Status.FINISHED && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
    }

    /** A zip whose entries each hold 8 KB of incompressible bytes. */
    private static File zip(File file, String... names) throws Exception {
        file.getParentFile().mkdirs();
        // Seed 1 makes the 8192 bytes the same on every run, and every entry holds the same bytes.
        byte[] data = new byte[8192];
        new Random(1).nextBytes(data);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (String name : names) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(data);
                zip.closeEntry();
            }
        }
        return file;
    }
}
