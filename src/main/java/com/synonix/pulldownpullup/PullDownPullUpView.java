package com.synonix.pulldownpullup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * One page: a top layout, the MYScrollView in the middle (its content goes in
 * pull_control_center_layout) and a bottom layout. Releasing the page pulled up past the threshold
 * slides it up out of sight, pulled down slides it down; the listener is told of the release and of
 * the slide's end.
 */
public class PullDownPullUpView extends RelativeLayout {

    private PullDownPullUpListener pullDownPullUpListener;
    private View topLayout, bottomLayout;
    private MYScrollView scrollView;

    public PullDownPullUpView(Context context) {
        super(context);
        init(context);
    }

    public PullDownPullUpView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.pull_control_structure, this, true);
        topLayout = findViewById(R.id.pull_control_top_layout);
        bottomLayout = findViewById(R.id.pull_control_bottom_layout);
        scrollView = (MYScrollView) findViewById(R.id.pull_control_scroll);
        scrollView.setOnTouchListener(new PullDownPullUpOnTouchListenerWithTranslation(context, this) {
            @Override
            public void topLayoutIsReleased(View view) {
                if (pullDownPullUpListener != null) {
                    pullDownPullUpListener.viewIsPulledDown();
                }
                slideOut(true);
            }

            @Override
            public void bottomLayoutIsReleased(View view) {
                if (pullDownPullUpListener != null) {
                    pullDownPullUpListener.viewIsPulledUp();
                }
                slideOut(false);
            }
        });
    }

    /**
     * Slides this page one height down or up; at the end both layouts are closed again and the
     * listener is told.
     */
    private void slideOut(final boolean isAnimationDown) {
        new TranslateAnimation(this, Utility.timeForAnimation, isAnimationDown ? getHeight() : -getHeight(), new AnimationCallback() {
            @Override
            public void run() {
                topLayout.getLayoutParams().height = 0;
                topLayout.requestLayout();
                bottomLayout.getLayoutParams().height = 0;
                bottomLayout.requestLayout();
                if (pullDownPullUpListener == null) {
                    return;
                }
                if (isAnimationDown) {
                    pullDownPullUpListener.viewAnimationDownIsFinished(PullDownPullUpView.this);
                } else {
                    pullDownPullUpListener.viewAnimationUpIsFinished(PullDownPullUpView.this);
                }
            }
        }).animate();
    }

    public void setPullDownPullUpListener(PullDownPullUpListener pullDownPullUpListener) {
        this.pullDownPullUpListener = pullDownPullUpListener;
    }

    public View getTopLayout() {
        return topLayout;
    }

    public View getBottomLayout() {
        return bottomLayout;
    }

    public MYScrollView getScrollView() {
        return scrollView;
    }
}
