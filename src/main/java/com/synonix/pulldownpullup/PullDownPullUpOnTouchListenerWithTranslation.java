package com.synonix.pulldownpullup;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Subclasses decide what a release past the threshold does. Pull direction and height are tracked
 * per gesture and reset on ACTION_UP or ACTION_CANCEL.
 */
public abstract class PullDownPullUpOnTouchListenerWithTranslation implements View.OnTouchListener {

    private Activity mContext;
    private float pullThreashold,heightThreashold;
    private PullDownPullUpView parentView;
    private float Yo,dY;
    private float valueToIncrement = 6;
    private boolean shouldAnimateTopLayout = false,shouldAnimateBottomLayout = false;
    public int dYBottomPullSensitivity = 3;
    private boolean viewIsAtInitialPosition = false;
    private float dYDividingFactor = 2.5f;


    public PullDownPullUpOnTouchListenerWithTranslation(Context context,PullDownPullUpView parentView){
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        mContext = (Activity) context;
        pullThreashold = mContext.getResources().getDimension(R.dimen.pull_threashold);
        heightThreashold = mContext.getResources().getDimension(R.dimen.height_threashold);
        this.parentView = parentView;
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float Yi = 0;
        // Yi is measured upward from the window bottom, so moving the finger up makes Yi grow and
        // dY = Yi - Yo positive.
        Yi = Utility.GetWindowHeight(mContext) - event.getRawY();
        Log.i("","the view class is: "+view.getClass().getName());
        switch (event.getAction() & MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN:
                ((MYScrollView)view).initializeScrollBothDirection();
                // Pulling is allowed only for gestures that start while the view sits at y 0.
                if(parentView.getY() == 0){
                    viewIsAtInitialPosition = true;
                }
                Yo = Yi;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                viewIsAtInitialPosition = false;
                ((MYScrollView)view).resetDirectionScrollValues();

                dY = 0;
                Yo = 0;

                shouldAnimateTopLayout = false;
                shouldAnimateBottomLayout = false;


                int heightTopLayout = parentView.getTopLayout().getHeight();
                int heightBottomLayout = parentView.getBottomLayout().getHeight();

                // Releasing past heightThreashold on either layout triggers the event. Otherwise, or
                // when the gesture is cancelled, the scroll view slides back to y 0 and both
                // layouts collapse.
                if((event.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_CANCEL && (heightBottomLayout >= heightThreashold || heightTopLayout >= heightThreashold)){
                    decideWhatEventIsTriggered(heightTopLayout,heightBottomLayout);
                }else{//both layouts below the threashold to be dispatched and seen.
                    new TranslateAnimation(parentView.getScrollView(),300,0,null).animate();
                    new DimensionAnimation(parentView.getTopLayout(),null).collapse();
                    new DimensionAnimation(parentView.getBottomLayout(),null).collapse();
                }

                break;
            case MotionEvent.ACTION_MOVE:



                MYScrollView scrollView = (MYScrollView) view;
                Log.i("","the scroll Direction is: "+scrollView.enablePullDown+
                        " up "+scrollView.enablePullUp+" both" + scrollView.enablePullBothWays);

                // A Yo of 0 means no start point is recorded, for example when ACTION_DOWN did not
                // reach this listener. This move only sets the anchor.
                if(Yo == 0){
                    Yo = Yi;
                    if(parentView.getY() ==0){//to make sure that the View is in his initial position.
                        scrollView.initializeScrollBothDirection();
                        viewIsAtInitialPosition = true;
                    }
                    return true;
                }else{
                    if(viewIsAtInitialPosition){//if the view has not moved at all.
                        if(!shouldAnimateBottomLayout && !shouldAnimateTopLayout){//the direction is decided only once, at the start of the gesture.
                            dY = Yi - Yo;
                            // With no movement, no direction is chosen yet, so the next move
                            // decides it.
                            if(dY == 0) return true;
                            if(dY < 0){
                                //user is pulling down which means top layout should be animated
                                shouldAnimateTopLayout = true;
                            }else{
                                //user is pulling up which means bottom layout should be animated
                                shouldAnimateBottomLayout = true;
                            }
                        }
                        //for all cases get back here
                        dY = Yi - Yo;
                        // Moves no larger than dYBottomPullSensitivity (3 px by default) are
                        // consumed without moving Yo, so small steps add up until they pass it.
                        if(Math.abs(dY) > dYBottomPullSensitivity){
                            Log.i("","the value of the booleans: " +shouldAnimateBottomLayout
                                    + shouldAnimateTopLayout+dY+" "+Yi+" "+Yo);
                            // Re-anchor so the next dY is only the movement since this step.
                            Yo = Yi;


                            if(shouldAnimateTopLayout && (scrollView.enablePullDown || scrollView.enablePullBothWays)){
                                // For example, a dY of 10 gives 10 / 2.5 = 4 px.
                                valueToIncrement = getValueToIncrement(Math.abs(dY));

                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) parentView.getTopLayout().getLayoutParams();

                                if(dY > 0){//view is pulled up -> should decrease height
                                    // The height changes only if the result stays within [0,
                                    // pullThreashold). A step that would cross either bound is
                                    // dropped whole, so the height can stop short of the bound.
                                    if(layoutParams.height - valueToIncrement < pullThreashold && layoutParams.height - valueToIncrement >= 0)
                                        layoutParams.height -= valueToIncrement;
                                }else{//view is pulled down -> should increase height
                                    if(layoutParams.height + valueToIncrement < pullThreashold && layoutParams.height + valueToIncrement >= 0)
                                        layoutParams.height += valueToIncrement;
                                }

                                parentView.getTopLayout().setLayoutParams(layoutParams);

                                // The scroll view follows the top layout's height, so the content
                                // stays just below it.
                                parentView.getScrollView().setY(layoutParams.height);
                                return true;
                            }else if(shouldAnimateBottomLayout && (scrollView.enablePullUp || scrollView.enablePullBothWays)){
                                valueToIncrement = getValueToIncrement(Math.abs(dY));
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) parentView.getBottomLayout().getLayoutParams();
                                if(dY > 0){//view is pulled up -> should increase height
                                    if(layoutParams.height + valueToIncrement < pullThreashold && layoutParams.height + valueToIncrement >= 0)
                                        layoutParams.height += valueToIncrement;
                                    parentView.getBottomLayout().setLayoutParams(layoutParams);
                                    Log.i("","the values are robin: "+
                                            parentView.getScrollView().getY() + "  "+
                                            parentView.getBottomLayout().getHeight() + "  "+
                                            parentView.getScrollView().getHeight());
                                    // A negative y lifts the scroll view by the bottom layout's
                                    // height, uncovering it underneath.
                                    parentView.getScrollView().setY(-layoutParams.height);
                                }else{//view is pulled down -> should decrease height
                                    if(layoutParams.height - valueToIncrement < pullThreashold && layoutParams.height - valueToIncrement >= 0)
                                        layoutParams.height -= valueToIncrement;

                                    parentView.getBottomLayout().setLayoutParams(layoutParams);
                                    Log.i("","the values are robin: "+
                                            parentView.getScrollView().getY() + "  "+
                                            parentView.getBottomLayout().getHeight() + "  "+
                                            parentView.getScrollView().getHeight());
                                    parentView.getScrollView().setY(-layoutParams.height);
                                    return true;
                                }
                            }
                            // Returning false leaves the event unconsumed, so the scroll view
                            // handles it itself.
                            return false;
                        }else{
                            Log.i("","the scroll view height is: " + view.getHeight());
                            return true;
                        }
                    }else{//view is not at initial position and has moved
                        // If the view was not at y 0 when the gesture started, moves go to the
                        // scroll view unchanged.
                        return false;
                    }
                }

        }
        return false;
    }


    /**
     * Acts only when exactly one layout is open. If both are open or both are closed, nothing
     * happens. At the matching end of the adapter list the layout collapses instead of being
     * released.
     */
    public void decideWhatEventIsTriggered(int heightTopLayout,int heightBottomLayout){
        if(heightTopLayout <= 0 && heightBottomLayout > 0){
            //this means that the bottom layout is the only one visible

            //check here if the view is at the end of the adapter...
            if(((PullDownPullUpViewParent)parentView.getParent()).currentIndex != ((PullDownPullUpViewParent)parentView.getParent()).getAdapter().getArrayListCount()-1){
                bottomLayoutIsReleased(parentView.getBottomLayout());
            }else{
                //adapter is at the end of the list, just collapse the bottom layout
                new TranslateAnimation(parentView.getScrollView(), 300, 0, null).animate();
                new DimensionAnimation(parentView.getBottomLayout(), null).collapse();
            }

        }else if (heightTopLayout > 0 && heightBottomLayout <= 0){
            if(((PullDownPullUpViewParent)parentView.getParent()).currentIndex != 0){
                topLayoutIsReleased(parentView.getTopLayout());
            }else{
                //adapter is at the start of the list, just collapse the top layout
                new TranslateAnimation(parentView.getScrollView(), 300, 0, null).animate();
                new DimensionAnimation(parentView.getTopLayout(),null).collapse();
            }

        }
    }


    /**
     * Fast moves over 100 px use a divisor of 3.5 instead of 2.5, so large jumps are damped. For
     * example, 150 gives 150 / 3.5 = 42. The result is truncated to int, and any dY above 3 gives
     * at least 1.
     */
    public int getValueToIncrement(float dY){
        if(dY > 100){
            return (int)(dY/(dYDividingFactor+1));
        }else{
            return (int)(dY/dYDividingFactor);
        }
    }


    public abstract void topLayoutIsReleased(View view);
    public abstract void bottomLayoutIsReleased(View view);



}
