/*
 * Holds no state; audionFileName returns the fixed name vertical_text_view.wav.
 */
package com.pelvevex.Utils;

public class VerticalTextView {

    public static String audionFileName() {
        return "vertical_text_view.wav";
    }
}
