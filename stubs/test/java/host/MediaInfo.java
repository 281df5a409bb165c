// Stands in for the device's media decoder: real durations (Debian's ffprobe) for Robolectric's MediaPlayer and MediaMetadataRetriever.
package host;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public final class MediaInfo {
    private static final Map<String, Long> DURATIONS = new ConcurrentHashMap<>();

    private MediaInfo() {
    }

    /** Lets MediaPlayer accept any readable audio file as a data source; call in each test's setup. */
    public static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(MediaInfo::forDataSource);
    }

    /** Adds the file's duration for MediaMetadataRetriever; returns it in ms, or -1 if unreadable. */
    public static long register(File file) {
        long ms = durationMs(file);
        if (ms >= 0) {
            String value = String.valueOf(ms);
            int key = MediaMetadataRetriever.METADATA_KEY_DURATION;
            ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), key, value);
            ShadowMediaMetadataRetriever.addMetadata(Uri.fromFile(file).toString(), key, value);
        }
        return ms;
    }

    /** The file's duration in ms as ffprobe reads it, or -1 if it is missing or not audio. */
    public static long durationMs(File file) {
        if (!file.isFile()) {
            return -1;
        }
        String key = file.getAbsolutePath() + "|" + file.lastModified() + "|" + file.length();
        return DURATIONS.computeIfAbsent(key, k -> probe(file));
    }

    private static ShadowMediaPlayer.MediaInfo forDataSource(DataSource source) {
        // DataSource keeps its value in a private field and has no getter.
        String value = ReflectionHelpers.getField(source, "dataSource");
        File file = toFile(value);
        long ms = file == null ? -1 : register(file);
        return ms < 0 ? null : new ShadowMediaPlayer.MediaInfo((int) ms, 0);
    }

    private static File toFile(String value) {
        if (value == null) {
            return null;
        }
        if (value.startsWith("file:")) {
            String path = Uri.parse(value).getPath();
            return path == null ? null : new File(path);
        }
        return value.startsWith("/") ? new File(value) : null;
    }

    private static long probe(File file) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error",
                    "-show_entries", "format=duration", "-of", "csv=p=0", file.getAbsolutePath())
                    .redirectError(ProcessBuilder.Redirect.DISCARD)
                    .start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                in.transferTo(out);
            }
            if (!process.waitFor(30, TimeUnit.SECONDS)) {
                process.destroyForcibly();
                return -1;
            }
            if (process.exitValue() != 0) {
                return -1;
            }
            String text = out.toString(StandardCharsets.UTF_8).trim();
            return Math.round(Double.parseDouble(text) * 1000);
        } catch (Exception e) {
            return -1;
        }
    }
}
