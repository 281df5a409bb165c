// Stand-in for ffmpeg4android: version name, licence handling and reading the status of a run
// from its vk.log. No licence is shipped, so the licence is never valid.
package com.netcompss.ffmpeg4android;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GeneralUtils {

    private static final String LICENSE_FILE = "ffmpeglicense.lic";

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** Copies the licence from the assets into workFolder, when the assets hold one. */
    public static void copyLicenseFromAssetsToSDIfNeeded(Context context, String workFolder) {
        File target = new File(workFolder, LICENSE_FILE);
        if (target.exists()) {
            return;
        }
        try (InputStream in = context.getAssets().open(LICENSE_FILE);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // No licence in the assets: nothing to copy.
        }
    }

    /** Always -1: the licence is not valid. */
    public static int isLicenseValid(Context context, String workFolder) {
        return -1;
    }

    /**
     * Returns the last "Transcoding Status: ..." line of the log, or
     * "Transcoding Status: Unknown" when the log is missing or has none.
     */
    public static String getReturnCodeFromLog(String logPath) {
        String status = "Transcoding Status: Unknown";
        try (BufferedReader reader = new BufferedReader(new FileReader(logPath))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Transcoding Status:")) {
                    status = line.trim();
                }
            }
        } catch (IOException e) {
            // No log: the status stays unknown.
        }
        return status;
    }
}
