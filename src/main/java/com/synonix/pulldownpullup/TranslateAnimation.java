/*
 * Slides a view's y position to a target value over a set duration, then runs an optional callback
 * when the animation ends. Callers build one with the view, duration, target and callback, then
 * call animate.
 */
package com.synonix.pulldownpullup;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class TranslateAnimation implements Animator.AnimatorListener{


    private int duration;
    private View view;
    private AnimationCallback callback;
    private int to;

    public TranslateAnimation(View view, int duration,int to, AnimationCallback callback){
        this.view = view;
        this.duration = duration;
        this.to = to;
        this.callback = callback;
    }


    public void animate(){
        // Animates the view's "y" property from its current y, so a target of 0 slides an offset
        // view back into place.
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(view, "y", to);
        translationAnim.setDuration(duration);

        // Create the AnimatorSet to contain our animations, and start them.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translationAnim);
        animatorSet.addListener(this);
        animatorSet.start();
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Callers that only need the slide pass a null callback.
        if(callback!=null){
            callback.run();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }


}
