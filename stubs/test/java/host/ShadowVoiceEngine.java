// Stands in for the voice engine (the native library SuperpoweredExample) behind MainActivity's
// native methods: plays by the host's clock and renders with Debian's ffmpeg.
package host;

import android.os.SystemClock;

import com.pelvevex.activity.MainActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Listed in robolectric.properties (shadows=), with com.pelvevex.activity instrumented. */
@Implements(MainActivity.class)
public class ShadowVoiceEngine extends ShadowActivity {

    @RealObject
    private MainActivity activity;
    /** gain (speed), threshold (pitch), ratio (low), envelope (echo), warmth (mid), bass (high), treble (level). */
    private float[] parameters;
    private int duration;
    private int position;
    private long playingSince = -1;

    @Implementation
    protected void SuperpoweredExample(int sampleRate, int buffer, String path, float gain, float threshold,
            float ratio, float envelope, float warmth, float bass, float treble, float state) {
        parameters = new float[]{gain, threshold, ratio, envelope, warmth, bass, treble};
        duration = (int) MediaInfo.durationMs(new File(path));
        position = 0;
        playingSince = -1;
        activity.getDuration(duration);
    }

    @Implementation
    protected void ChangeState(float gain, float threshold, float ratio, float envelope, float warmth,
            float bass, float treble, float state) {
        parameters = new float[]{gain, threshold, ratio, envelope, warmth, bass, treble};
    }

    @Implementation
    protected void onPlayPause(boolean play) {
        position = position();
        playingSince = play ? SystemClock.uptimeMillis() : -1;
    }

    @Implementation
    protected void onSeed(int pos) {
        position = pos;
        if (playingSince >= 0) {
            playingSince = SystemClock.uptimeMillis();
        }
    }

    @Implementation
    protected void updateSeed() {
        activity.javaDefineString(position());
    }

    @Implementation
    protected void release() {
        parameters = null;
        position = 0;
        playingSince = -1;
    }

    /** Renders in with the current parameters into out as a WAV file. */
    @Implementation
    protected void SaveRecord(String in, String out) {
        try {
            new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-i", in, "-af", filters(parameters), "-f", "wav", out)
                    .inheritIO().start().waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The parameters the engine plays and renders with, or null when no player is open. */
    public float[] parameters() {
        return parameters == null ? null : parameters.clone();
    }

    /** The playback position in ms, up to the end. */
    private int position() {
        if (playingSince < 0) {
            return position;
        }
        return (int) Math.min(duration, position + SystemClock.uptimeMillis() - playingSince);
    }

    /** One audio filter per parameter that differs from its neutral value. */
    static String filters(float[] p) {
        List<String> chain = new ArrayList<>();
        if (p[1] != 0) {
            double pitch = Math.pow(2, p[1] / 12);
            chain.add(String.format(Locale.US, "aresample=44100,asetrate=%.0f,aresample=44100,atempo=%.4f",
                    44100 * pitch, 1 / pitch));
        }
        if (p[0] != 1) {
            chain.add(String.format(Locale.US, "atempo=%.4f", p[0]));
        }
        if (p[3] != 0) {
            chain.add(String.format(Locale.US, "aecho=0.8:0.9:100:%.2f", p[3]));
        }
        band(chain, "bass=g=", p[2]);
        band(chain, "equalizer=f=1000:t=o:w=2:g=", p[4]);
        band(chain, "treble=g=", p[5]);
        if (p[6] != 1) {
            chain.add(String.format(Locale.US, "volume=%.2f", p[6]));
        }
        return chain.isEmpty() ? "anull" : String.join(",", chain);
    }

    /** A band's gain factor as decibels, at least -30. */
    private static void band(List<String> chain, String filter, float gain) {
        if (gain != 1) {
            chain.add(filter + String.format(Locale.US, "%.1f", Math.max(-30, 20 * Math.log10(gain))));
        }
    }
}
