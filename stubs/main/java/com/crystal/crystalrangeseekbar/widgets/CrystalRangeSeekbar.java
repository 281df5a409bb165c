// Stand-in for CrystalRangeSeekbar: a two-thumb range bar over whole numbers [min, max].
// The setters chain and take effect on apply(). Values are reported as Long.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

public class CrystalRangeSeekbar extends View {

    private static final int NONE = 0;
    private static final int MIN_THUMB = 1;
    private static final int MAX_THUMB = 2;

    // Values set by the setters, used on apply().
    private long newMin = 0;
    private long newMax = 100;
    private long newGap = 0;
    private long newFixGap = -1;

    // Values in force.
    private long absMin = 0;
    private long absMax = 100;
    private long gap = 0;
    private long fixGap = -1;
    private long selMin = 0;
    private long selMax = 100;

    private int pressed = NONE;
    private OnRangeSeekbarChangeListener changeListener;
    private OnRangeSeekbarFinalValueListener finalValueListener;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    /**
     * Unlike the library, this constructor reads none of its XML attributes, such as min_value or
     * bar_color. The bar always uses the fixed paints set here, and the range changes only through
     * the setters followed by apply().
     */
    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 10 * density;
        barPaint.setColor(Color.LTGRAY);
        barPaint.setStrokeWidth(4 * density);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        rangePaint.setColor(0xFF2196F3);
        rangePaint.setStrokeWidth(4 * density);
        rangePaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(0xFF1565C0);
    }

    public CrystalRangeSeekbar setMinValue(Number value) {
        newMin = value.longValue();
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(Number value) {
        newMax = value.longValue();
        return this;
    }

    /** The least distance between the thumbs. */
    public CrystalRangeSeekbar setGap(Number value) {
        newGap = value.longValue();
        return this;
    }

    /** A fixed distance between the thumbs: dragging either thumb moves both. */
    public CrystalRangeSeekbar setFixGap(Number value) {
        newFixGap = value.longValue();
        return this;
    }

    /** Takes the set values into force and puts the thumbs at the ends of the range. */
    public void apply() {
        absMin = newMin;
        absMax = Math.max(newMin, newMax);
        long range = absMax - absMin;
        gap = clamp(newGap, 0, range);
        fixGap = newFixGap < 0 ? -1 : Math.min(newFixGap, range);
        selMin = absMin;
        selMax = fixGap >= 0 ? absMin + fixGap : absMax;
        invalidate();
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        changeListener = listener;
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        finalValueListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int wanted = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float minX = valueToX(selMin);
        float maxX = valueToX(selMax);
        canvas.drawLine(left(), y, right(), y, barPaint);
        canvas.drawLine(minX, y, maxX, y, rangePaint);
        canvas.drawCircle(minX, y, radius, thumbPaint);
        canvas.drawCircle(maxX, y, radius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX();
                float toMin = Math.abs(x - valueToX(selMin));
                float toMax = Math.abs(x - valueToX(selMax));
                // The library takes only a touch that lands on a thumb. Here any touch picks the
                // nearer thumb, and the first move makes that thumb jump to the finger.
                if (toMin < toMax || (toMin == toMax && x < valueToX(selMin))) {
                    pressed = MIN_THUMB;
                } else {
                    pressed = MAX_THUMB;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (pressed != NONE) {
                    moveThumb(xToValue(event.getX()));
                    invalidate();
                    if (changeListener != null) {
                        changeListener.valueChanged(selMin, selMax);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (pressed != NONE) {
                    pressed = NONE;
                    setPressed(false);
                    invalidate();
                    if (finalValueListener != null) {
                        finalValueListener.finalValue(selMin, selMax);
                    }
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void moveThumb(long value) {
        if (fixGap >= 0) {
            if (pressed == MIN_THUMB) {
                selMin = clamp(value, absMin, absMax - fixGap);
                selMax = selMin + fixGap;
            } else {
                selMax = clamp(value, absMin + fixGap, absMax);
                selMin = selMax - fixGap;
            }
        } else if (pressed == MIN_THUMB) {
            selMin = clamp(value, absMin, selMax - gap);
        } else {
            selMax = clamp(value, selMin + gap, absMax);
        }
    }

    private float left() {
        return getPaddingLeft() + radius;
    }

    private float right() {
        return Math.max(left(), getWidth() - getPaddingRight() - radius);
    }

    private float valueToX(long value) {
        long range = absMax - absMin;
        if (range == 0) {
            return left();
        }
        return left() + (float) ((double) (value - absMin) / range * (right() - left()));
    }

    private long xToValue(float x) {
        float width = right() - left();
        if (width <= 0) {
            return absMin;
        }
        double fraction = (x - left()) / width;
        return clamp(absMin + Math.round(fraction * (absMax - absMin)), absMin, absMax);
    }

    private static long clamp(long value, long low, long high) {
        return Math.max(low, Math.min(high, value));
    }
}
