package com.synonix.pulldownpullup;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Holds at most two PullDownPullUpViews. currentView is the one on show, and extraView is
 * detached, refilled and animated in on every page change.
 */
public class PullDownPullUpViewParent extends RelativeLayout implements PullDownPullUpListener {


    public int currentIndex = 0;//keeps track of the index in our main arrayList

    private PullDownPullUpViewBaseAdapter adapter;
    public PullDownPullUpView currentView;
    private PullDownPullUpView extraView;//this extra view will be used to animate between the two views

    public PullDownPullUpListener pullListener;
    private Context mContext;


    public PullDownPullUpViewParent(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public PullDownPullUpViewParent(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        init();
    }

    public void init(){

    }

    public void setPullListener(PullDownPullUpListener pullListener){
        this.pullListener = pullListener;
    }

    public void setAdapter(PullDownPullUpViewBaseAdapter adapter){
        this.adapter = adapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            View view;
            // At the end of the list the previous index is loaded, so no view is requested past
            // the last item.
            if(currentIndex + i == adapter.getArrayListCount()){// means that the adapter has reached the end of the arrayList
                view = adapter.getView(null,currentIndex+i-1);
            }else{
                view = adapter.getView(null,currentIndex+i);
            }



            PullDownPullUpView pageView = (PullDownPullUpView) view;
            pageView.setPullDownPullUpListener(this);
            // Index 0 places each new view beneath the views already added.
            addView(view,0);
            // The first view stays on top, so it is the one on show.
            if(i==0){
                currentView = pageView;
            }

            if(pullListener != null && i==0){
                pullListener.firstViewIsAdded(currentView);
            }

            // The last view created becomes the recycled extra view.
            if(adapter.getCount()-1 == i){
                extraView = pageView;
                extraView.setPullDownPullUpListener(this);
            }
        }
    }

    public PullDownPullUpViewBaseAdapter getAdapter(){
        return adapter;
    }


    @Override
    public void viewIsPulledUp() {
        //new view index is currentIndex+1 and we gotta add that on the parent layout
        if(currentIndex+1 < adapter.getArrayListCount()){
            currentIndex++;
        }
        addView(currentIndex,false);
        Log.i("","the current index is up: "+currentIndex);

        if(pullListener != null){
            pullListener.viewIsPulledUp();
        }
    }

    @Override
    public void viewIsPulledDown() {
        //new view index is currentIndex-1 and we gotta add that on the parent layout
        if(currentIndex-1 >= 0){
            currentIndex--;
        }
        Log.i("","the current index is down: "+currentIndex);
        addView(currentIndex,true);

        if(pullListener != null){
            pullListener.viewIsPulledDown();
        }
    }

    @Override
    public void viewAnimationDownIsFinished(View view) {
        reArrangeViews(view);

        if(pullListener != null){
            pullListener.viewAnimationDownIsFinished(view);
        }
    }

    @Override
    public void viewAnimationUpIsFinished(View view) {
        reArrangeViews(view);

        if(pullListener != null){
            pullListener.viewAnimationUpIsFinished(view);
        }
    }


    @Override
    public void firstViewIsAdded(View view) {
    }

    public void setCurrentIndex(int currentIndex){
        this.currentIndex = currentIndex;
    }


    /**
     * This is an overload with an int index, separate from ViewGroup.addView(View, int).
     */
    public void addView(int currentIndex,boolean isAnimationDown){
        //each time viewIsPulledUp or viewIsPulledDown is called, the extra view becomes the current view.

        if(extraView.getParent() == null){
            addView(adapter.getView(extraView,currentIndex),0);
        }else{
            // If the extra view is still attached, it is detached and reset first, then refilled
            // for the new index and re-added at the bottom.
            reArrangeViews(extraView);
            addView(adapter.getView(extraView,currentIndex),0);//extra View becomes the current view,and the View for the nextPosition is loaded
        }
        currentView = extraView;
        animateView(extraView,isAnimationDown);
    }

    public void animateView(View view,boolean isAnimationDown){
        if(isAnimationDown){
            // The view starts one full height above (down) or below (up) and slides to y 0.
            view.setY(-view.getHeight());
        }else{
            view.setY(view.getHeight());
        }
        new TranslateAnimation(view, Utility.timeForAnimation, 0, new AnimationCallback() {
            @Override
            public void run() {
            }
        }).animate();
    }


    /**
     * Detaches the view and makes it the extra view. Its y and its scroll view's y and scroll
     * position return to 0, so a reused page starts at its top.
     */
    public void reArrangeViews(View view){
        removeView(view);
        extraView = (PullDownPullUpView)view;
        extraView.setY(0);
        extraView.getScrollView().setY(0);
        extraView.getScrollView().scrollTo(0,0);
    }



}
