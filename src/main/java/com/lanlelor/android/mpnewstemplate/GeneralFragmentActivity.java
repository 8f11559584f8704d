package com.lanlelor.android.mpnewstemplate;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;

import com.dordanor.management.AnalyticsManager;
import com.lanlelor.android.lebanonnews.R;
import com.lanlelor.android.utils.MyUtility;
import com.lorrevo.management.LORREVO;

/**
 * Base of the fragment screens, as GeneralActivity is of the list screens: the content comes from
 * getLayoutResourceId(), the banner goes into getAdLayoutId() when showAds(), and views are
 * reported through analyticsManager.
 */
public abstract class GeneralFragmentActivity extends FragmentActivity {

    public AnalyticsManager analyticsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtility.init(this);
        setContentView(getLayoutResourceId());
        analyticsManager = new AnalyticsManager(this);
        if (showAds()) {
            LORREVO.start(this);
            LORREVO.setLayoutResourceId(getAdLayoutId());
            LORREVO.loadNewAd(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (showAds())
            LORREVO.destroyAd();
        analyticsManager.stop();
        super.onDestroy();
    }

    /**
     * The framework hands a layout's fragment tags to its own fragments; support-v4 r7 reads them
     * only through the three-argument form, so they are passed on to it.
     */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if ("fragment".equals(name))
            return onCreateView(name, context, attrs);
        return super.onCreateView(parent, name, context, attrs);
    }

    public boolean showAds() {
        return true;
    }

    protected abstract int getLayoutResourceId();

    public int getAdLayoutId() {
        return R.id.ad_layout;
    }
}
