package com.lanlelor.android.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the app's header font: assets/fonts/DejaVuSans.ttf, a Latin subset of a
 * DejaVu font (other scripts fall back to the system fonts).
 */
public class TheMixArabTextView extends TextView {

    private static Typeface typeface;

    public TheMixArabTextView(Context context) {
        this(context, null);
    }

    public TheMixArabTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans.ttf");
        }
        setTypeface(typeface);
    }
}
