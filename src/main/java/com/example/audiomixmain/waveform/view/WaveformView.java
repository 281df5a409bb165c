/*
 * Renders a CheapSoundFile's gains as vertical lines about the view's middle, one frame per pixel
 * column, starting at frame mOffset. setSoundFile and setParameters only store values, and the
 * next onDraw uses them. maxPos gives the frame count, or 0 with no file.
 */
package com.example.audiomixmain.waveform.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.example.audiomixmain.waveform.soundfile.CheapSoundFile;

/**
 * Draws a sound file's gains, one frame per pixel, from the offset on. Frames between start and
 * end are drawn in the selection colour.
 */
public class WaveformView extends View {

    private final Paint mSelectedPaint = new Paint();
    private final Paint mUnselectedPaint = new Paint();
    private CheapSoundFile mSoundFile;
    private int mSelectionStart;
    private int mSelectionEnd;
    private int mOffset;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSelectedPaint.setColor(Color.rgb(33, 150, 243));
        mUnselectedPaint.setColor(Color.GRAY);
    }

    public boolean hasSoundFile() {
        return mSoundFile != null;
    }

    public void setSoundFile(CheapSoundFile soundFile) {
        mSoundFile = soundFile;
    }

    /**
     * The width of the whole wave in pixels.
     */
    public int maxPos() {
        return mSoundFile == null ? 0 : mSoundFile.getNumFrames();
    }

    public void setParameters(int start, int end, int offset) {
        mSelectionStart = start;
        mSelectionEnd = end;
        mOffset = offset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSoundFile == null) {
            return;
        }
        int[] gains = mSoundFile.getFrameGains();
        int center = getHeight() / 2;
        // Stops at the last frame or the view's width, whichever is first; for example 130 frames
        // at offset 0 in a 400-pixel view draw 130 columns.
        int width = Math.min(getWidth(), gains.length - mOffset);
        for (int x = 0; x < width; x++) {
            int frame = mOffset + x;
            // Scales a 16-bit peak to half the height: with height 100 the center is 50, and a
            // gain of 16384 gives 25 pixels each way.
            int half = gains[frame] * center / 32768;
            Paint paint = frame >= mSelectionStart && frame < mSelectionEnd ? mSelectedPaint : mUnselectedPaint;
            // The +1 keeps a silent frame visible as a one-pixel line from center to center + 1.
            canvas.drawLine(x, center - half, x, center + 1 + half, paint);
        }
    }
}
