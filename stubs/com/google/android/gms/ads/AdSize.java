/* Stand-in for the Google Mobile Ads SDK (not the real SDK): only what this project calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.ViewGroup;

/** An ad's size in dp; FULL_WIDTH spans the container. */
public class AdSize {

    public static final int FULL_WIDTH = -1;
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, 50);

    private final int width, height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidthInPixels(Context context) {
        return width == FULL_WIDTH ? ViewGroup.LayoutParams.MATCH_PARENT : px(context, width);
    }

    public int getHeightInPixels(Context context) {
        return px(context, height);
    }

    private static int px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public String toString() {
        return (width == FULL_WIDTH ? "full" : String.valueOf(width)) + "x" + height;
    }
}
