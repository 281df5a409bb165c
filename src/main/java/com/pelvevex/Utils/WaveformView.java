/*
 * Holds no state; audionFileName returns the fixed name waveform_view.wav.
 */
package com.pelvevex.Utils;

public class WaveformView {

    public static String audionFileName() {
        return "waveform_view.wav";
    }
}
