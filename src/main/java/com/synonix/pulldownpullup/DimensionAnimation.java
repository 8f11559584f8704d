/*
 * Shrinks a view's layout height to zero over 400 ms with a view Animation, then runs an optional
 * callback. The class also implements Animator.AnimatorListener, and the view animation's end
 * handler reuses that onAnimationEnd, so both kinds of animation end in the same callback check.
 */
package com.synonix.pulldownpullup;

import android.animation.Animator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class DimensionAnimation implements Animator.AnimatorListener {
    private AnimationCallback callback;
    private View view;

    public DimensionAnimation(View view, AnimationCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    public void collapse() {
        Animation collapseAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Each frame scales the view's current measured height, not its starting height,
                // by the remaining fraction. At interpolatedTime 1 the height becomes 0, and
                // requestLayout applies it.
                DimensionAnimation.this.view.getLayoutParams().height = (int) (DimensionAnimation.this.view.getHeight() * (1.0f - interpolatedTime));
                DimensionAnimation.this.view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return false;
            }
        };
        collapseAnimation.setDuration(400L);
        collapseAnimation.setAnimationListener(new Animation.AnimationListener() {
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
        this.view.startAnimation(collapseAnimation);
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // A null callback, as the touch listener passes, makes the end a no-op.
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
