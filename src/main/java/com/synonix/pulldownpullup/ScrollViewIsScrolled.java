package com.synonix.pulldownpullup;

/**
 * Told by MYScrollView of each change of its scroll position.
 */
public interface ScrollViewIsScrolled {
    void scrollIsScrolled(int l, int t, int oldl, int oldt);
}
