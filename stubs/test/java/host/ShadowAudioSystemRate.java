// Stands in for the device's audio output: AudioSystem reports a 44100 Hz primary output (AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE).
package host;

import android.media.AudioSystem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioSystem;

/** Must be listed as a shadow: robolectric.properties shadows=host.ShadowAudioSystemRate, or @Config(shadows=...). */
@Implements(value = AudioSystem.class, isInAndroidSdk = false)
public class ShadowAudioSystemRate extends ShadowAudioSystem {
    @Implementation
    protected static int getPrimaryOutputSamplingRate() {
        return 44100;
    }
}
