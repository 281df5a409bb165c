/*
 * Index constants into the WaveformView attribute array, used when the waveform view reads its
 * custom XML attributes.
 */
package com.example.audiomixmain.waveform;

import com.example.audiomixmain.R;

class Styleable {
    public static final int WaveformView_mode = 0;
    public static final int WaveformView_playbackIndicatorColor = 4;
    public static final int WaveformView_timecodeColor = 5;
    public static final int WaveformView_waveformColor = 2;
    public static final int WaveformView_waveformFillColor = 3;
    public static final int WaveformView_waveformStrokeThickness = 1;
    /**
     * The order here fixes the indices above: mode 0, stroke thickness 1, color 2, fill color 3,
     * playback indicator 4, timecode 5. Reordering it breaks every lookup.
     */
    public static final int[] WaveformView = {R.attr.mode, R.attr.waveformStrokeThickness, R.attr.waveformColor, R.attr.waveformFillColor, R.attr.playbackIndicatorColor, R.attr.timecodeColor};

    Styleable() {
    }
}
