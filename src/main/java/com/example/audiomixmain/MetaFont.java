/*
 * A text view that swaps in a font from the app's assets when it is built with XML attributes.
 * Each constructor passes its attribute set to one helper. A view built in code with no attributes
 * keeps its inherited typeface.
 */
package com.example.audiomixmain;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MetaFont extends AppCompatTextView {

    private static final int[] ATTRS = new int[] {
            android.R.attr.textSize,
            android.R.attr.text,
            android.R.attr.textColor

    };
    public MetaFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(attrs);
    }
    public MetaFont(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyFont(attrs);
    }
    public MetaFont(Context context) {
        super(context);

        // A null attribute set makes applyFont skip everything, so this constructor leaves the
        // default typeface in place.
        applyFont(null);
    }
    private void applyFont(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, ATTRS);

            // The font is loaded from assets again for every view built with attributes.
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),
                    "FallingSky.otf");
            setTypeface(typeface);

            // Recycling returns the TypedArray to the framework's pool, so it must not be read
            // after this call.
            ta.recycle();
        }

    }
}
