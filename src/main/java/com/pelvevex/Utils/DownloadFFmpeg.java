/*
 * Downloads a zip archive from a URL into a folder while a modal horizontal progress dialog shows
 * the percentage done, then unpacks it beside itself and makes the extracted files and the
 * libvideokit binary executable. Callers run execute(url, outputDir): onPreExecute shows the
 * dialog, doInBackground streams the bytes to libvideokit.zip in outputDir, and onPostExecute
 * dismisses the dialog and unpacks only when the byte count matches the reported length. Unpacking
 * and deleting rebuild the zip path from folderPath, so outputDir and folderPath must name the
 * same folder. Cancelling stops the copy loops and deletes the partial zip.
 */
package com.pelvevex.Utils;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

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

public class DownloadFFmpeg extends AsyncTask<String, String, String> {

    /**
     * Static, so each new task replaces the dialog reference seen by every instance; weak, so the
     * task alone does not keep the dialog reachable.
     */
    public static WeakReference<ProgressDialog> mCustomProgressBar;
    /**
     * Content length from the server, or -1 when it sends none; set in downloadFile and checked in
     * onPostExecute.
     */
    private long lengthOfFile;
    /**
     * Bytes written so far; stays 0 if nothing was read, and onPostExecute then skips unpacking.
     */
    long total = 0;
    String out;
    String str;
    String folderPath;

    public DownloadFFmpeg(ProgressDialog mCustomProgressBar1, String str, String folderPath) {
        this.mCustomProgressBar = new WeakReference<>(mCustomProgressBar1);
        this.str = str;
        this.folderPath = folderPath;
    }

    @Override
    protected void onPreExecute() {
        try {
            // Any failure here, such as the weak reference having been cleared, is swallowed so
            // the download still starts.
            mCustomProgressBar.get().setMessage("This is single time 5Mb downloading file. Please wait...");
            mCustomProgressBar.get().setIndeterminate(false);
            // Progress runs from 0 to 100, matching the percentage computed in downloadFile.
            mCustomProgressBar.get().setMax(100);
            mCustomProgressBar.get().setCancelable(false);
            mCustomProgressBar.get().setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mCustomProgressBar.get().show();
        } catch (Exception e) {
        }
    }


    /**
     * Runs chmod 700 on the file so the app's own user can read, write and run it. Returns false
     * only when starting or waiting for the process throws; the process is destroyed either way.
     */
    private boolean setPermission(String filePath) {
        String[] command = {"chmod", "700", new File(filePath).toString()};
        Process p = null;
        try {
            p = Runtime.getRuntime().exec(command);
            p.waitFor();
        } catch (Exception e) {
            return false;
        } finally {
            if (p != null) {
                try {
                    p.destroy();
                } catch (Exception ex) {
                    // nothing
                }
            }
        }
        return true;
    }

    @Override
    protected String doInBackground(String... path) {

        try {
            // path[0] is the URL and path[1] the folder that receives libvideokit.zip; failures
            // inside downloadFile are printed and leave total at its last value.
            downloadFile(path[0], new File(path[1]));

        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            mCustomProgressBar.get().dismiss();
            // Unpacks only a complete download: a reported length of 5242880 with total 5242880
            // passes, while total 4000000 after a dropped connection does not.
            if (lengthOfFile != 0 && total != 0) {
                // a length of -1: the server sent none, and the stream ran to its end
                if (lengthOfFile == total || lengthOfFile == -1) {
                    Log.e("TAG ::", folderPath);
                    unpackZip(folderPath + "/libvideokit.zip");
                }
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
                // nothing
            }
        }
    }

    private void downloadFile(String url, File outputFile) {
        try {
            URL u = new URL(url);
            URLConnection conn = u.openConnection();
            // getContentLength gives an int, -1 when the header is absent; the data itself is read
            // through a second connection opened by openStream.
            lengthOfFile = conn.getContentLength();
            Log.i("tag", "" + lengthOfFile);
            try (DataInputStream stream = new DataInputStream(u.openStream());
                 DataOutputStream fos = new DataOutputStream(new FileOutputStream(outputFile + "/libvideokit.zip"))) {

                byte[] buffer = new byte[1024];
                int count;
                while ((count = stream.read(buffer)) != -1) {
                    Log.e("Tag:loop", "called");
                    total += count;
                    // publishing the progress....
                    mCustomProgressBar.get().setProgress((int) (total * 100 / lengthOfFile));
                    fos.write(buffer, 0, count);
                    // The chunk just read is written before this check; the partial file is later
                    // removed by onCancelled.
                    if(this.isCancelled()){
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
        // AsyncTask calls this instead of onPostExecute after a cancel, so the incomplete zip
        // never reaches unpackZip.
        File file = new File(folderPath, "libvideokit.zip");
        if (file.exists()) {
            Log.e("Tag:delete", "called");
            file.delete();
        }
        super.onCancelled();
    }


    /**
     * Extracts the entries into the zip's own folder. Returns true once the entries are handled
     * and false on an I/O error.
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
                    // Each extracted file gets mode 700 right after its bytes are written.
                    setPermission(name + "/" + filename);
                }
                zis.closeEntry();
                if (this.isCancelled()) {
                    break;
                }

            }


            // libvideokit is expected at the top of the folder; it is marked executable if it is
            // not already, and the method returns true whether or not that succeeds.
            File file1 = new File(name + "/libvideokit");
            if (!file1.canExecute()) {
                if (file1.setExecutable(true)) {
                    Log.i("Tag", "yes");
                }
                return true;
            } else {
                Log.i("Tag", "no");
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
