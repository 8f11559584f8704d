package com.lanlelor.android.mpnewstemplate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lanlelor.android.lebanonnews.R;
import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.service.MethodReturn;
import com.lanlelor.android.service.ResponseData;
import com.lanlelor.android.service.ServiceCallBackHelper;
import com.lanlelor.android.utils.MyUtility;
import com.lorrevo.management.LORREVO;
import com.lorrevo.management.MPADRect;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the list screens: the content comes from getLayoutResourceId(), the banner goes into
 * getAdLayoutId() and the list adapters put rectangle ads into their ad rows through
 * setCurrentRectView and requestRectAd.
 */
public abstract class GeneralActivity extends Activity {

    /** Ad rows of the article lists show a rectangle ad when either flag is set. */
    public static boolean showRectHideBannerInArticleListing = true;
    public static boolean showHideRectAndBannerInArticleListing = false;

    /** No purchase flow is in scope: billing answers unpaid, so ads stay on. */
    public boolean isAdsPurchased = false;

    private ViewGroup currentRectView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtility.init(this);
        setContentView(getLayoutResourceId());
        if (showAds() && !isAdsPurchased) {
            LORREVO.start(this);
            LORREVO.setLayoutResourceId(getAdLayoutId());
            LORREVO.loadNewAd(this);
            MPADRect.start(this);
        }
    }

    /**
     * A screen leaving for good drops its ads here: onDestroy runs after the screen beneath has
     * resumed, when the static LORREVO and MPADRect may already hold that screen's ads.
     */
    @Override
    protected void onPause() {
        if (isFinishing()) {
            LORREVO.destroyAd();
            MPADRect.destroyAd();
        }
        super.onPause();
    }

    public boolean showAds() {
        return true;
    }

    protected abstract int getLayoutResourceId();

    public int getAdLayoutId() {
        return R.id.ad_layout;
    }

    /** The ad row layout that the next requestRectAd fills. */
    public void setCurrentRectView(ViewGroup view) {
        currentRectView = view;
    }

    public void requestRectAd() {
        MPADRect.setLayout(currentRectView);
        MPADRect.loadNewAd(this);
    }

    /** The ArticleTitleRequest of the news service: a page of a category (0: all) or a search. */
    protected String articlesRequest(int formId, int lastItemId, String searchText) {
        try {
            return new JSONObject().put("AppGuid", getString(R.string.app_guid))
                    .put("LanguageId", MyUtility.getLanguageId()).put("FormId", formId)
                    .put("LastItemId", lastItemId).put("SearchText", searchText).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The answer's JSON, or null; without network the no_internet text shows. */
    protected JSONObject readResponse(ResponseData data) {
        boolean offline = data.responseCode == Constants.NO_INTERNET_RESPONSE_CODE;
        findViewById(R.id.no_internet_text).setVisibility(offline ? View.VISIBLE : View.GONE);
        MethodReturn result = ServiceCallBackHelper.RunHandler(data, this);
        try {
            return result.HasError ? null : new JSONObject((String) result.PayloadObject);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    /** Runs loadMore whenever the list shows its last row and that row is the load-more row. */
    protected void loadMoreAtEnd(ListView list, final Runnable loadMore) {
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (total > 0 && first + visible >= total
                        && view.getAdapter().getItemId(total - 1) == Constants.LOAD_MORE_LAYOUT_ID) {
                    loadMore.run();
                }
            }
        });
    }

    /** A YouTube article plays in YoutubeActivity; any other opens the article details screen. */
    protected void openArticle(MpArticle article, String categoryName, String categoryType,
                               boolean fromVideoCategory) {
        boolean video = MyUtility.isYoutube(article.RSSGuid);
        Intent intent = new Intent(this, video ? YoutubeActivity.class : ArticleDetailsActivity.class);
        intent.putExtra(Constants.ARTICLE_DETAILS_OBJECT_ID, article);
        intent.putExtra(Constants.ARTICLE_DETAILS_CATEGORY_NAME, categoryName);
        intent.putExtra(Constants.ARTICLE_DETAILS_CATEGORY_TYPE, categoryType);
        intent.putExtra(Constants.IS_FROM_VIDEO_CATEGORY, fromVideoCategory);
        startActivity(intent);
    }
}
