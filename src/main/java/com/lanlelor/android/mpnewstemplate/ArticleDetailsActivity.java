package com.lanlelor.android.mpnewstemplate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlelor.android.adapters.ArticleDetailsCarouselAdapter;
import com.lanlelor.android.lebanonnews.R;
import com.lanlelor.android.mp.responses.FileDetails;
import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.raw.FileTypeName;
import com.lanlelor.android.raw.Since;
import com.lanlelor.android.utils.MyUtility;
import com.lorrevo.management.MPADRect;
import com.synonix.mycarousel.MyCarousel;

/**
 * One article: its title, its date and its files in a carousel after a rectangle ad slot. A
 * YouTube file opens YoutubeActivity. Expects the article under ARTICLE_DETAILS_OBJECT_ID and the
 * category name and type in the launching intent's extras.
 */
public class ArticleDetailsActivity extends Activity {

    private MpArticle article;
    private String categoryName = "";
    private String categoryType;
    private ArticleDetailsCarouselAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtility.init(this);
        setContentView(R.layout.activity_article_details);
        Bundle extras = getIntent().getExtras();
        article = extras.getParcelable(Constants.ARTICLE_DETAILS_OBJECT_ID);
        categoryName = extras.getString(Constants.ARTICLE_DETAILS_CATEGORY_NAME, "");
        categoryType = extras.getString(Constants.ARTICLE_DETAILS_CATEGORY_TYPE);

        ((TextView) findViewById(R.id.article_details_title)).setText(article.Title);
        ((TextView) findViewById(R.id.article_details_date)).setText(
                Since.getArticleDetailsTimeFormat(article.DateCreated, MyUtility.getLanguageId()));

        MyCarousel carousel = (MyCarousel) findViewById(R.id.article_details_carousel);
        adapter = new ArticleDetailsCarouselAdapter(this, R.layout.widget_article_details_carousel_item,
                article.FileCollection, carousel);
        carousel.setAdapter(adapter);
        carousel.setOnItemClickListener(new MyCarousel.OnItemClickListener() {
            @Override
            public void onItemClick(MyCarousel c, View view, int position) {
                openVideo((FileDetails) adapter.getItem(position));
            }
        });

        // Slot 0 is the ad slot: the rectangle ad is laid out in its parent layout.
        MPADRect.destroyAd();
        MPADRect.setAdRes(adapter.getAdmobNativeAdResObject());
        MPADRect.setLayout((ViewGroup) carousel.getItemView(0).findViewById(R.id.carousel_parent_layout));
        MPADRect.start(this);
        MPADRect.loadNewAd(this);
    }

    private void openVideo(FileDetails file) {
        if (!FileTypeName.Video.equals(file.FileTypeName) || !MyUtility.isYoutube(file.FilePath))
            return;
        // The player reads the video from RSSGuid: it gets the article with this file's URL there.
        MpArticle video = new MpArticle();
        video.ContentItemId = article.ContentItemId;
        video.Title = article.Title;
        video.URL = article.URL;
        video.RSSGuid = file.FilePath;
        Intent intent = new Intent(this, YoutubeActivity.class);
        intent.putExtra(Constants.ARTICLE_DETAILS_OBJECT_ID, video);
        intent.putExtra(Constants.ARTICLE_DETAILS_CATEGORY_NAME, categoryName);
        intent.putExtra(Constants.ARTICLE_DETAILS_CATEGORY_TYPE, categoryType);
        startActivity(intent);
    }

    /** Dropped before the screen beneath resumes, which then asks for its own rectangle ad. */
    @Override
    protected void onPause() {
        if (isFinishing())
            MPADRect.destroyAd();
        super.onPause();
    }
}
