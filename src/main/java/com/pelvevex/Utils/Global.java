/*
 * Static helpers used across the app: full-screen window setup, loading fonts and text from
 * assets, copying an asset into internal storage, resolving a media Uri to a file path, reading
 * audio output settings, and reading or writing values in the default shared preferences. Each
 * method is static and independent of the others.
 */
package com.pelvevex.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Window;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

@SuppressWarnings({"unused", "unchecked"})

public class Global {

    Context context;

    // Must run before the activity sets its content view, because requestWindowFeature cannot be
    // called once content has been added.
    public static void NotVisibleWindow(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // Each call builds a new Typeface from the asset file rather than reusing an earlier one.
    public static Typeface getTypefaceM(Context context) {
        return Typeface.createFromAsset(context.getAssets(),
                "rubik_m.ttf");
    }

    public static Typeface getTypefaceB(Context context) {
        return Typeface.createFromAsset(context.getAssets(),
                "rubik_b.ttf");
    }

    public static Typeface getTypefaceL(Context context) {
        return Typeface.createFromAsset(context.getAssets(),
                "rubik_l.ttf");
    }

    // Returns the whole asset as text with every line ending in "\n", the last one included, or
    // null when the asset cannot be opened or read; "a" and "b" on two lines give "a\nb\n".
    @SuppressWarnings("deprecation")
    public static String readStringFromAssets(Context context, String fileName) {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(fileName)))) {

            // do reading, usually loop until end of file reading
            StringBuilder sb = new StringBuilder();
            String mLine = reader.readLine();
            while (mLine != null) {
                sb.append(mLine + "\n"); // process line
                mLine = reader.readLine();
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    // Copies the named asset to a file of the same relative name under the app's files folder. An
    // I/O failure is swallowed and may leave a partial file; both streams are closed either way.
    public static void copyAssets(String sAssetsFolderThatHoldsWaveFile,
                                  Context c) {

        String sDataFileFolder = c.getFilesDir().toString();

        AssetManager assetMgr = c.getAssets();

        InputStream is = null;
        OutputStream os = null;

        try {

            is = assetMgr.open(sAssetsFolderThatHoldsWaveFile);
            File df = new File(sDataFileFolder, sAssetsFolderThatHoldsWaveFile);
            os = new FileOutputStream(df);
            copyFile(is, os);

        } catch (IOException e) {

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    // Copies in 1024-byte chunks until the end of the stream; closing both streams is left to the
    // caller.
    private static void copyFile(InputStream is, OutputStream os)
            throws IOException {

        int n = 1024;

        byte[] buffer = new byte[n];
        int count;

        while ((count = is.read(buffer)) != -1)

            os.write(buffer, 0, count);

    }

    // Looks up the DATA column for the Uri and returns the path from the first row; any failure,
    // such as a Uri without that column or with no rows, returns an empty string.
    public static String getRealPathFromURI(Activity activity, Uri contentUri) {
        try {
            String[] proj = {MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.DATA};
            Cursor cursor = activity.managedQuery(contentUri, proj, null, null,
                    null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {

        }
        return "";

    }

    // Returns 512 in every case, because parsing this fixed string cannot fail.
    public static int getBufferSize() {
        int result = 512;
        try {
            result = Integer.parseInt("512");
        } catch (Exception e) {
            result = 512;
        }
        return result;
    }

    // Asks the device for its output sample rate on API 17 and later; earlier versions, or a
    // device that reports none, give 44100.
    public static int getSamplerate(Context context) {
        AudioManager am = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        String samplerateString = "44100";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            samplerateString = am
                    .getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);

        // null where the device does not report its output rate
        return samplerateString == null ? 44100 : Integer.parseInt(samplerateString);
    }

    public static void printLog(String tag, String message) {
    }

    // Missing keys read as 0.
    public static int getIntPreferences(Context context, String key) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        return prefs.getInt(key, 0);
    }

    // commit writes synchronously, so the value is stored before this returns.
    public static void setIntPreferences(Context context, String key, int value) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    // Missing keys read as an empty string.
    public static String getStringPref(Context context, String key) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        return prefs.getString(key, "");
    }

    public static void setStringPreferences(Context context, String key, String value) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
