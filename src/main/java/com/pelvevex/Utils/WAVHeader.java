/*
 * Holds no state; audionFileName returns the fixed name wavheader.wav.
 */
package com.pelvevex.Utils;

public class WAVHeader {

    public static String audionFileName() {
        return "wavheader.wav";
    }
}
