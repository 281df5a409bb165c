/*
 * Downloads a zip named after str into a folder while a ProgressBar shows the percentage done,
 * then unpacks it beside itself and reports each extracted file through the downloadComplete
 * callback. Callers run execute(url, outputDir): onPreExecute shows the bar at 0, doInBackground
 * streams the bytes to str.zip, and onPostExecute hides the bar and unpacks when the byte count
 * matches the reported length, calling onFailed otherwise. Unpacking and deleting rebuild the zip
 * path from folderPath, so outputDir and folderPath must name the same folder. Cancelling stops
 * the copy loops and deletes the partial zip.
 */
package com.pelvevex.Utils;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DownloadffmpegAsync extends AsyncTask<String, String, String> {
    /**
     * Static, so each new task replaces the references seen by every instance.
     */
    public static WeakReference<TextView> textProgress;
    public static WeakReference<ProgressBar> mCustomProgressBar;
    private long lengthOfFile;
    long total = 0;
    String out;
    String str;
    String folderPath;
    private DownloadffmpegAsync.downloadComplete downloadComplete;

    /**
     * str gives the zip file its name, str + ".zip"; mTxtPerData is held weakly in textProgress.
     */
    public DownloadffmpegAsync(ProgressBar mCustomProgressBar1, String str, String folderPath, DownloadffmpegAsync.downloadComplete downloadComplete,TextView mTxtPerData) {
        this.mCustomProgressBar = new WeakReference<>(mCustomProgressBar1);
        this.str = str;
        this.folderPath = folderPath;
        this.downloadComplete = downloadComplete;
        this.textProgress=new WeakReference<>(mTxtPerData);
    }

    @Override
    protected void onPreExecute() {
        try {
            mCustomProgressBar.get().setVisibility(View.VISIBLE);
            mCustomProgressBar.get().setProgress(0);
        } catch (Exception e) {
        }
    }

    @Override
    protected String doInBackground(String... path) {

        try {
            Log.e("Tag", "download");
            downloadFile(path[0], new File(path[1]));

        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            mCustomProgressBar.get().setVisibility(View.GONE);
            // A length of 0 or no bytes read means nothing usable arrived; -1 means the server
            // sent no length and the read ran to the end of the stream.
            if (lengthOfFile != 0 && total != 0) {
                // a length of -1: the server sent none, and the stream ran to its end
                if (lengthOfFile == total || lengthOfFile == -1) {
                    Log.e("TAG ::", folderPath);
                    // A true result ends here, with onFinish already called for each extracted
                    // file. A false result, an incomplete download or a zero length all fall
                    // through to onFailed.
                    if (unpackZip(folderPath + "/" + str + ".zip")) {
                        return;
                    }
                }
            }
            downloadComplete.onFailed();
        } catch (Exception e) {
            // Reached when an exception escapes, including one thrown from a callback; it is only
            // printed, and onFailed is not called.
            try {
                e.printStackTrace();
            } catch (Exception ex) {
                // nothing
            }
        }
    }

    private void downloadFile(String path, File outputFile) {
        try {
            Log.e("tag", path);
            URL u = new URL(path);
            URLConnection conn = u.openConnection();
            // -1 when the server sends no length; the bytes are read through a second connection
            // opened by openStream.
            lengthOfFile = conn.getContentLength();
            Log.e("tag", "" + lengthOfFile);
            try (DataInputStream stream = new DataInputStream(u.openStream());
                 DataOutputStream fos = new DataOutputStream(new FileOutputStream(outputFile + "/" + str + ".zip"))) {
                Log.e("Tag", String.valueOf(stream));
                Log.e("Output File", outputFile + "/" + str + ".zip");
                byte[] buffer = new byte[1024];
                int count;
                Log.e("Tag", "Loop");
                while ((count = stream.read(buffer)) != -1) {
                    Log.e("Tag:loop", "called");
                    total += count;
                    Log.e("Tag total", String.valueOf(total));
                    // publishing the progress....
                    Log.e("Tag count", String.valueOf((int) (total * 100 / lengthOfFile)));
                    // 1048576 of 4194304 bytes gives 25; the long arithmetic keeps total * 100
                    // from overflowing.
                    mCustomProgressBar.get().setProgress((int) (total * 100 / lengthOfFile));
                    fos.write(buffer, 0, count);
                    if (this.isCancelled()) {
                        Log.e("tag", "cancel");
                        break;
                    }
                }
                fos.flush();
            }


        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException i) {
            i.printStackTrace();
        }
    }

    @Override
    protected void onCancelled() {
        Log.e("Tag:delete", "canceled");
        // Runs instead of onPostExecute once the task is cancelled, so neither callback method
        // fires and the partial zip is deleted.
        File file = new File(folderPath, str + ".zip");
        if (file.exists()) {
            Log.e("Tag:delete", "called");
            file.delete();
        }

        super.onCancelled();
    }

    /**
     * Extracts the entries next to the zip and returns true after the last one; an I/O error
     * returns false, which leads onPostExecute to call onFailed.
     */
    private boolean unpackZip(String zipfile) {
        try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipfile)))) {

            Log.e("filepath", zipfile);
            File file = new File(zipfile);
            File parentDir = file.getParentFile();
            String name = parentDir.getPath();
            Log.e("filename", name);


            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int count;

            while ((ze = zis.getNextEntry()) != null) {
                String filename = ze.getName();
                Log.e("child", filename);
                File newFile = new File(name + "/" + filename);
                Log.e("folder", String.valueOf(newFile));

                if (this.isCancelled()) {
                    break;
                }
                // skip entries that would end up outside the target folder
                if (!newFile.getCanonicalPath().startsWith(parentDir.getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (ze.isDirectory()) {
                    File fmd = new File(name + "/" + filename);
                    fmd.mkdirs();
                    Log.e("file", "created");
                    continue;


                }
                try (FileOutputStream fout = new FileOutputStream(name + "/" + filename)) {

                    while ((count = zis.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                        if (this.isCancelled()) {
                            break;
                        }
                    }
                }
                zis.closeEntry();
                if (this.isCancelled()) {
                    break;
                }
                // Called for each extracted file, not for folders or skipped entries, so a zip of
                // three files gives three onFinish calls, on the UI thread since onPostExecute
                // runs there.
                downloadComplete.onFinish(Uri.fromFile(newFile));
            }


            return true;

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Implemented by the caller; onFinish may run several times for one download, and onFailed
     * runs at most once, possibly after some onFinish calls if unpacking fails partway.
     */
    public interface downloadComplete {
        void onFinish(Uri out);

        void onFailed();
    }
}
