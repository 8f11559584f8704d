package com.lanlelor.android.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the app's semi-bold font: assets/fonts/DejaVuSans-Bold.ttf, a Latin subset of a
 * DejaVu font (other scripts fall back to the system fonts).
 */
public class ProximaNovaSemiBoldTextView extends TextView {

    private static Typeface typeface;

    public ProximaNovaSemiBoldTextView(Context context) {
        this(context, null);
    }

    public ProximaNovaSemiBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans-Bold.ttf");
        }
        setTypeface(typeface);
    }
}
