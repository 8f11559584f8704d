package com.lorrevo.rectproviders;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Google 300x250 rectangle provider: the native express provider at its default size, reporting
 * request, load, failure and click to the rect callbacks as "admob".
 */
public class AdmobRect extends AdmobNativeExpressRect {

    public AdmobRect(Activity context, String key1, int adParentViewId, ViewGroup viewGroup) {
        super(context, key1, adParentViewId, viewGroup, "admob");
    }
}
