/*
 * Holds no state; audionFileName returns the fixed name sound_file.wav.
 */
package com.pelvevex.Utils;

public class SoundFile {

    public static String audionFileName() {
        return "sound_file.wav";
    }
}
