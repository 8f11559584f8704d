package com.synonix.pulldownpullup;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter. Subclasses supply the list size and the filled views.
 */
public class PullDownPullUpViewBaseAdapter {
    protected List<View> viewList = new ArrayList<View>();
    protected Activity mContext;
    protected List aList;



    public PullDownPullUpViewBaseAdapter(Activity context,List list){
        mContext = context;
        aList = list;
    }

    /**
     * The result is 1 for a null list, an empty list or a single item.
     */
    public int getCount(){
        //at most two views are ever created
        if(aList != null && aList.size() >= 2){
            return 2;
        }else{
            return 1;
        }
    }

    public int getArrayListCount(){
        return 0;
    }

    public View getInflatedView (int index){
        return null;
    }


    //subclasses fill the given view for the index; the base returns it unchanged
    public View getView(View view,int index){
        return view;
    }




}
