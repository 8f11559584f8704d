/*
 * Shows one video article in an embedded YouTube player under a header bar of social buttons.
 * onCreate reads the article and its category from the intent extras, builds the header, then
 * starts the player fragment, whose listener loads the video ID taken from the article's RSSGuid,
 * and finally reports a view count. The extras must be read before initHeader runs, because
 * isFromVideoCategory decides which header buttons stay visible, and videoDetails is read later by
 * both the player listener and the share handler.
 */
package com.lanlelor.android.mpnewstemplate;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.mp.responses.ShareType;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.utils.DegradeAlphaTouchListener;
import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.android.widgets.TheMixArabTextView;

public class YoutubeActivity extends GeneralFragmentActivity {


    /**
     * Comes from the layout through the fragment manager in onCreate, not created here, so the
     * layout must contain R.id.youtube_player_fragment.
     */
    private YouTubePlayerSupportFragment youTubePlayerFragment;

    /**
     * Parcelable article taken from the extras; if there are no extras it stays null, while
     * onCreate and both listeners still read it.
     */
    private MpArticle videoDetails;


    /**
     * True keeps the share button visible in the header; false hides like, comment and share
     * alike.
     */
    private boolean isFromVideoCategory;

    private LinearLayout headerParent;
    private ImageView backButton;
    private ImageView like;
    private ImageView comment;
    private ImageView share;
    private com.lanlelor.android.widgets.TheMixArabTextView headerSocialTitle;
    public String categoryType;
    private String categoryName = "";

    /**
     * On success the player is told to load the article's video; on failure nothing happens, so
     * the player area just stays empty.
     */
    private YouTubePlayer.OnInitializedListener youtubeListener = new YouTubePlayer.OnInitializedListener() {
        @Override
        public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean restored) {
            // extractYTId turns the article's RSSGuid into the ID the player expects, and
            // loadVideo then starts playing it.
            youTubePlayer.loadVideo(MyUtility.extractYTId(videoDetails.RSSGuid));
        }

        @Override
        public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When extras are null every field keeps its default, so categoryName stays "" and
        // isFromVideoCategory stays false.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            videoDetails = extras.getParcelable(Constants.ARTICLE_DETAILS_OBJECT_ID);
            isFromVideoCategory = extras.getBoolean(Constants.IS_FROM_VIDEO_CATEGORY);
            // With extras present this overwrites the "" default with whatever the extra holds, so
            // the default only applies when there are no extras at all.
            categoryName = extras.getString(Constants.ARTICLE_DETAILS_CATEGORY_NAME);
            categoryType = extras.getString(Constants.ARTICLE_DETAILS_CATEGORY_TYPE);
        }
        // Must run before the setText below, because initHeader is what assigns headerSocialTitle.
        initHeader();
        youTubePlayerFragment = (YouTubePlayerSupportFragment) getSupportFragmentManager()
                .findFragmentById(R.id.youtube_player_fragment);
        // The player's result arrives later through youtubeListener, which is why the video ID is
        // loaded there and not here.
        youTubePlayerFragment.initialize(getString(R.string.youtube_key), youtubeListener);
        // The title is only replaced when a category name was passed; otherwise the layout's own
        // text stays.
        if (!categoryName.equals("")) {
            headerSocialTitle.setText(categoryName);
        }
        // Counts this view using the article's ContentItemId.
        registerArticleCount(videoDetails.ContentItemId);
    }

    @Override
    public boolean showAds() {
        // This screen asks the base class for no ads.
        return false;
    }

    public String getTitleName() {
        // An empty title for this screen.
        return "";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_youtube;
    }

    /**
     * Sends nothing when the base class has no analyticsManager; the item ID gets an "AR_" prefix,
     * so "123" is sent as "AR_123", together with categoryType from the extras.
     */
    public void registerArticleCount(String itemId) {
        if (analyticsManager != null)
            analyticsManager.sendSocializeViewItemCount(MyUtility.getLanguageId(), categoryType, "AR_" + itemId, "");
    }

    public void initHeader() {
        // The header views only exist once the stub is inflated by making it visible, so all the
        // findViewById calls below must come after this.
        ViewStub stub = (ViewStub) findViewById(R.id.article_social_view_stub);
        stub.setVisibility(View.VISIBLE);
        headerParent = (LinearLayout) findViewById(R.id.article_social_header_layout);
        headerParent.setBackgroundColor(MyUtility.getPrimaryColor());
        backButton = (ImageView) findViewById(R.id.article_social_header_back_button);
        like = (ImageView) findViewById(R.id.article_social_like_button);
        share = (ImageView) findViewById(R.id.article_social_share_button);
        comment = (ImageView) findViewById(R.id.article_social_comment_button);
        headerSocialTitle = (com.lanlelor.android.widgets.TheMixArabTextView) findViewById(R.id.article_social_header_title);
        setBackButtonOnClickListener();
        // A video category keeps share and hides like and comment; any other source hides all
        // three.
        if (isFromVideoCategory) {
            hideSomeSocialViews();
        } else {
            hideAllSocialViews();
        }
        // Shares the article title and URL; nothing happens when the URL is null.
        share.setOnTouchListener(new DegradeAlphaTouchListener() {
            @Override
            public void viewIsClicked(View v) {
                super.viewIsClicked(v);
                String shareUrl = videoDetails.URL;
                if (shareUrl != null) {
                    // Swaps one host substring for another in the URL before it is shared; URLs
                    // without it pass through unchanged.
                    shareUrl = shareUrl.replace("t.newsportal.example", "link.example");
                    MyUtility.startShareIntent(YoutubeActivity.this, videoDetails.Title, shareUrl, ShareType.Text, null);
                }
            }
        });

    }

    private void hideAllSocialViews() {
        like.setVisibility(View.GONE);
        share.setVisibility(View.GONE);
        comment.setVisibility(View.GONE);
    }

    private void hideSomeSocialViews() {
        like.setVisibility(View.GONE);
        comment.setVisibility(View.GONE);
    }

    public void setBackButtonOnClickListener() {
        // Touching the back button closes this activity.
        backButton.setOnTouchListener(new DegradeAlphaTouchListener() {
            @Override
            public void viewIsClicked() {
                super.viewIsClicked();
                finish();
            }
        });
    }

    @Override
    public int getAdLayoutId() {
        return R.id.ad_layout;
    }
}
