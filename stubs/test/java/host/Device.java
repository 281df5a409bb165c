// Stands in for the device's build settings: an x86 CPU ABI (Robolectric's is "unknown", which
// gives StartActivity no ffmpeg download address).
package host;

import android.os.Build;

import org.robolectric.util.ReflectionHelpers;

public final class Device {
    private Device() {
    }

    /** Call in each test's setup, before StartActivity starts (Robolectric resets Build between tests). */
    public static void setUp() {
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86");
    }
}
