package com.synonix.pulldownpullup;

import android.animation.Animator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Each frame scales the view's current height, not its starting one, so the shrink compounds: 200
 * px at interpolatedTime 0.25 becomes 150, and the next frame starts from 150.
 */
public class DimensionAnimation implements Animator.AnimatorListener {
    private AnimationCallback callback;
    private View v;

    public DimensionAnimation(View v, AnimationCallback callback) {
        this.v = v;
        this.callback = callback;
    }

    public void collapse() {
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                DimensionAnimation.this.v.getLayoutParams().height = (int) (DimensionAnimation.this.v.getHeight() * (1.0f - interpolatedTime));
                DimensionAnimation.this.v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return false;
            }
        };
        a.setDuration(400L);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                DimensionAnimation.this.onAnimationEnd(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        this.v.startAnimation(a);
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The callback is optional; with null, ending does nothing.
        if (this.callback != null) {
            this.callback.run();
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
