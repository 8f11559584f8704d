package com.synonix.pulldownpullup;

import android.content.Context;

public class Utility {

    /** Duration in ms of a page sliding in or out. */
    public static final int timeForAnimation = 300;

    /** The height of the window in pixels. */
    public static int GetWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
