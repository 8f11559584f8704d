package com.lanlelor.android.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the app's light font: assets/fonts/DejaVuSans-ExtraLight.ttf, a Latin subset of a
 * DejaVu font (other scripts fall back to the system fonts).
 */
public class ProximaNovaLightTextView extends TextView {

    private static Typeface typeface;

    public ProximaNovaLightTextView(Context context) {
        this(context, null);
    }

    public ProximaNovaLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans-ExtraLight.ttf");
        }
        setTypeface(typeface);
    }
}
