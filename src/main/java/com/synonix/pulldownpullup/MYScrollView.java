/*
 * A ScrollView that tracks whether a drag may open a top or bottom pull area. Over-scroll at
 * either edge sets the enablePullDown and enablePullUp flags. initializeScrollBothDirection sets
 * enablePullBothWays when the content exactly fills the view, and the touch listener reads and
 * resets these public flags. onInterceptTouchEvent reads the pull listener's sensitivity to take
 * over move events in the both-ways case, so setOnTouchListener must have received such a listener
 * before the first move arrives.
 */
package com.synonix.pulldownpullup;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;

public class MYScrollView extends ScrollView {
    private ScrollViewIsScrolled scrollListener;

    public MYScrollView(Context context) {
        super(context);
    }

    public MYScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MYScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewIsScrolledListener(ScrollViewIsScrolled listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.scrollListener != null) {
            this.scrollListener.scrollIsScrolled(l, t, oldl, oldt);
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        Log.i("", "the scroll is scrolled: " + clampedY);
        // disableTopAndBottomLayout wins over both edges and clears all three flags. Otherwise a
        // clamp at scrollY 0 is the top edge and enables pulling down, while a clamp at any
        // positive scrollY is taken as the bottom edge.
        if (this.disableTopAndBottomLayout) {
            resetDirectionScrollValues();
        } else if (clampedY && scrollY == 0) {
            this.enablePullUp = false;
            this.enablePullDown = true;
        } else if (clampedY && scrollY > 0) {
            this.enablePullDown = false;
            this.enablePullUp = true;
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // ScrollView normally scrolls a newly focused child into view; focus moving into a WebView
        // skips that, so the content does not jump to it.
        if (!(focused instanceof WebView)) {
            super.requestChildFocus(child, focused);
        }
    }

    public PullDownPullUpOnTouchListenerWithTranslation pullListener;
    public boolean enablePullDown = false;
    public boolean enablePullUp = false;
    public boolean enablePullBothWays = false;
    public boolean disableTopAndBottomLayout = false;
    public float lastEventY = -1.0f;

    public void resetDirectionScrollValues() {
        this.enablePullDown = false;
        this.enablePullUp = false;
        this.enablePullBothWays = false;
    }

    public void initializeScrollBothDirection() {
        // True only when the last child is exactly as tall as this view, e.g. both 800 px; both
        // pulls are then allowed without waiting for an edge over-scroll.
        if (getChildAt(getChildCount() - 1).getHeight() == getHeight() && !this.disableTopAndBottomLayout) {
            this.enablePullBothWays = true;
        }
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        super.setOnTouchListener(l);
        // The listener is kept so onInterceptTouchEvent can read its dYBottomPullSensitivity.
        if (l instanceof PullDownPullUpOnTouchListenerWithTranslation) {
            this.pullListener = (PullDownPullUpOnTouchListenerWithTranslation) l;
        }
    }

    public boolean canScroll() {
        View child = getChildAt(0);
        if (child != null) {
            int childHeight = child.getHeight();
            // Scrollable when the first child plus vertical padding is taller than the view:
            // height 800, padding 10 and 10, child 790 gives 810 > 800, so true. With no child the
            // result is false.
            return getHeight() < (getPaddingTop() + childHeight) + getPaddingBottom();
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean borderReached;
        Log.i("", "the event happening is: " + ev.getAction());
        // -1 marks that no event has been seen yet, so the first event seeds the reference
        // position.
        if (this.lastEventY == -1.0f) {
            this.lastEventY = ev.getRawY();
        }
        boolean intercepted = false;
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:
                this.lastEventY = ev.getRawY();
                intercepted = super.onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_UP:
                this.lastEventY = ev.getRawY();
                intercepted = super.onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                initializeScrollBothDirection();
                // lastEventY is not updated on a move that is passed to the child, so small moves
                // add up until their total passes the sensitivity.
                float dY = ev.getRawY() - this.lastEventY;
                // When the content fits the view exactly, a large enough move is taken over for pulling
                if (Math.abs(dY) > this.pullListener.dYBottomPullSensitivity && this.enablePullBothWays) {
                    borderReached = true;
                    // Resetting the reference makes the next check start from this point.
                    this.lastEventY = ev.getRawY();
                } else {
                    borderReached = false;
                }
                if (borderReached) {
                    // Returning true takes the gesture from the child, so later events of this
                    // gesture go to this view and its touch listener.
                    intercepted = true;
                    break;
                } else {
                    intercepted = super.onInterceptTouchEvent(ev);
                    break;
                }
            default:
                this.lastEventY = ev.getRawY();
                intercepted = super.onInterceptTouchEvent(ev);
                break;
        }
        return intercepted;
    }
}
