/*
 * Turns vertical drags on a MYScrollView into height changes of the top and bottom pull layouts of
 * a PullDownPullUpView, and decides on release whether a pull counts. A down records the origin,
 * and the first move picks a layout by direction. Later moves grow or shrink that layout in steps.
 * Up or cancel either hands off to the abstract release callbacks or collapses the layouts with
 * DimensionAnimation. Gesture state lives in Yo, dY and the flags, which up and cancel clear. The
 * view passed to onTouch must be a MYScrollView, and the parent view must sit inside a
 * PullDownPullUpViewParent.
 */
package com.synonix.pulldownpullup;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class PullDownPullUpOnTouchListener implements View.OnTouchListener {
    /**
     * Called on a qualifying release of the bottom layout, only when the parent's current index is
     * not the last adapter item.
     */
    public abstract void bottomLayoutIsReleased(View view);

    /**
     * Called on a qualifying release of the top layout, only when the parent's current index is
     * not 0.
     */
    public abstract void topLayoutIsReleased(View view);

    private Activity mContext;
    private float valueToIncrement = 6.0f;
    private boolean shouldAnimateTopLayout = false;
    private boolean shouldAnimateBottomLayout = false;
    /**
     * Minimum movement in raw pixels before a move changes a layout; MYScrollView reads it too
     * when deciding to intercept.
     */
    public int dYBottomPullSensitivity = 3;
    private PullDownPullUpView parentView;
    /**
     * pullThreashold caps a layout's height while dragging; heightThreashold is the height a
     * layout must reach at release to count.
     */
    private float pullThreashold;
    private float heightThreashold;
    /**
     * Divisor that turns finger movement into height change; see getValueToIncrement.
     */
    private float dYDividingFactor = 2.5f;
    /**
     * Set only when the parent view is at y 0 as the gesture starts; moves are ignored while it is
     * false.
     */
    private boolean viewIsAtInitialPosition = false;

    public PullDownPullUpOnTouchListener(Context context, PullDownPullUpView parentView) {
        this.mContext = (Activity) context;
        // The cast requires the context to be an Activity. Both thresholds are read once here.
        this.pullThreashold = this.mContext.getResources().getDimension(R.dimen.pull_threashold);
        this.heightThreashold = this.mContext.getResources().getDimension(R.dimen.height_threashold);
        this.parentView = parentView;
    }

    private float Yo;
    private float dY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touch position measured from the bottom of the window
        float Yn = Utility.GetWindowHeight(this.mContext) - event.getRawY();
        Log.i("", "the view class is: " + v.getClass().getName());
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                ((MYScrollView) v).initializeScrollBothDirection();
                if (this.parentView.getY() == 0.0f) {
                    this.viewIsAtInitialPosition = true;
                }
                this.Yo = Yn;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing Yo to 0 lets the next move that arrives without a down re-seed the
                // origin.
                this.viewIsAtInitialPosition = false;
                ((MYScrollView) v).resetDirectionScrollValues();
                this.dY = 0.0f;
                this.Yo = 0.0f;
                this.shouldAnimateTopLayout = false;
                this.shouldAnimateBottomLayout = false;
                int topHeight = this.parentView.getTopLayout().getHeight();
                int bottomHeight = this.parentView.getBottomLayout().getHeight();
                // A layout at or past heightThreashold counts as a release, unless the gesture was
                // cancelled. Otherwise both are animated shut.
                if ((event.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_CANCEL && (bottomHeight >= this.heightThreashold || topHeight >= this.heightThreashold)) {
                    decideWhatEventIsTriggered(topHeight, bottomHeight);
                    break;
                } else {
                    new DimensionAnimation(this.parentView.getTopLayout(), null).collapse();
                    new DimensionAnimation(this.parentView.getBottomLayout(), null).collapse();
                    break;
                }
            case MotionEvent.ACTION_MOVE:
                MYScrollView scrollView = (MYScrollView) v;
                Log.i("", "the scroll Direction is: " + scrollView.enablePullDown + " up " + scrollView.enablePullUp + " both" + scrollView.enablePullBothWays);
                // A Yo of 0 means no down reached this listener, as when MYScrollView intercepts
                // mid-gesture. The final else then seeds Yo and consumes the event.
                if (this.Yo != 0.0f) {
                    if (!this.viewIsAtInitialPosition) {
                        break;
                    } else {
                        // The first move that differs from the origin fixes the direction for the
                        // rest of the gesture. Finger down makes Yn fall and dY negative, which
                        // opens the top layout; finger up opens the bottom one. A zero dY is
                        // consumed without choosing.
                        if (!this.shouldAnimateBottomLayout && !this.shouldAnimateTopLayout) {
                            this.dY = Yn - this.Yo;
                            if (this.dY == 0.0f) {
                                return true;
                            }
                            if (this.dY < 0.0f) {
                                this.shouldAnimateTopLayout = true;
                            } else {
                                this.shouldAnimateBottomLayout = true;
                            }
                        }
                        this.dY = Yn - this.Yo;
                        if (Math.abs(this.dY) > this.dYBottomPullSensitivity) {
                            Log.i("", "the value of the booleans: " + this.shouldAnimateBottomLayout + this.shouldAnimateTopLayout + this.dY + " " + Yn + " " + this.Yo);
                            // Yo follows Yn, so each later dY is the step since the last applied
                            // change, not the distance since the down.
                            this.Yo = Yn;
                            // The top layout changes only if the scroll view allows pulling down.
                            // If neither layout check passes, the move falls through to return
                            // false, so the ScrollView scrolls normally.
                            if (this.shouldAnimateTopLayout && (scrollView.enablePullDown || scrollView.enablePullBothWays)) {
                                this.valueToIncrement = getValueToIncrement(Math.abs(this.dY));
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.parentView.getTopLayout().getLayoutParams();
                                if (this.dY > 0.0f) {
                                    // A step is applied only if the result stays in [0,
                                    // pullThreashold). With threshold 300, height 298 and step 4,
                                    // the 302 is rejected and the height stays 298.
                                    if (params.height - this.valueToIncrement < this.pullThreashold && params.height - this.valueToIncrement >= 0.0f) {
                                        params.height = (int) (params.height - this.valueToIncrement);
                                    }
                                } else if (params.height + this.valueToIncrement < this.pullThreashold && params.height + this.valueToIncrement >= 0.0f) {
                                    params.height = (int) (params.height + this.valueToIncrement);
                                }
                                this.parentView.getTopLayout().setLayoutParams(params);
                                return true;
                            }
                            if (this.shouldAnimateBottomLayout && (scrollView.enablePullUp || scrollView.enablePullBothWays)) {
                                this.valueToIncrement = getValueToIncrement(Math.abs(this.dY));
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.parentView.getBottomLayout().getLayoutParams();
                                if (this.dY > 0.0f) {
                                    if (params.height + this.valueToIncrement < this.pullThreashold && params.height + this.valueToIncrement >= 0.0f) {
                                        params.height = (int) (params.height + this.valueToIncrement);
                                    }
                                    this.parentView.getBottomLayout().setLayoutParams(params);
                                    // Growing the bottom returns false, so the ScrollView also
                                    // handles the move. In the both-ways case it is first scrolled
                                    // to its bottom so the content stays at its end.
                                    if (scrollView.enablePullBothWays) {
                                        scrollView.scrollTo(0, scrollView.getBottom());
                                    }
                                    return false;
                                }
                                if (params.height - this.valueToIncrement < this.pullThreashold && params.height - this.valueToIncrement >= 0.0f) {
                                    params.height = (int) (params.height - this.valueToIncrement);
                                }
                                this.parentView.getBottomLayout().setLayoutParams(params);
                                return true;
                            }
                        } else {
                            // Moves below the sensitivity are consumed without change.
                            Log.i("", "the scroll view height is: " + v.getHeight());
                            return true;
                        }
                    }
                } else {
                    this.Yo = Yn;
                    // Later moves are handled only if the parent view is at y 0 here.
                    if (this.parentView.getY() == 0.0f) {
                        scrollView.initializeScrollBothDirection();
                        this.viewIsAtInitialPosition = true;
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    public void decideWhatEventIsTriggered(int topHeight, int bottomHeight) {
        // Only a single open layout counts. Top at 0 with the bottom open releases the bottom,
        // unless the current page is the last adapter item, where the bottom collapses instead.
        // Both open or both closed does nothing.
        if (topHeight <= 0 && bottomHeight > 0) {
            if (((PullDownPullUpViewParent) this.parentView.getParent()).currentIndex != ((PullDownPullUpViewParent) this.parentView.getParent()).getAdapter().getArrayListCount() - 1) {
                bottomLayoutIsReleased(this.parentView.getBottomLayout());
                return;
            } else {
                new DimensionAnimation(this.parentView.getBottomLayout(), null).collapse();
                return;
            }
        }
        if (topHeight > 0 && bottomHeight <= 0) {
            // On index 0, the first page, a top pull just collapses.
            if (((PullDownPullUpViewParent) this.parentView.getParent()).currentIndex != 0) {
                topLayoutIsReleased(this.parentView.getTopLayout());
            } else {
                new DimensionAnimation(this.parentView.getTopLayout(), null).collapse();
            }
        }
    }

    /**
     * Distances up to 100 are divided by 2.5 and larger ones by 3.5, truncated: 10 gives 4, and
     * 140 gives 40.
     */
    public int getValueToIncrement(float yDistanceFromOrigin) {
        return yDistanceFromOrigin > 100.0f ? (int) (yDistanceFromOrigin / (this.dYDividingFactor + 1.0f)) : (int) (yDistanceFromOrigin / this.dYDividingFactor);
    }
}
