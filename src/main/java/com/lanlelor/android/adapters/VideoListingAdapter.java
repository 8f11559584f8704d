/*
 * Binds a list of MpArticle items to list rows. getItemId sorts each position into a load-more
 * footer, an advertisement or a normal article. getView inflates or reuses the article row, keeps
 * its child views in an ArticlesHolder tag, and fills or hides parts of the row by type.
 * Thumbnails and source logos load through MYImageView into two static in-memory LruImageCaches
 * shared by every adapter instance, and holder listeners react on the UI thread once a picture is
 * set. Ad rows pass their container to the hosting DrawerLayoutActivity to request a rect ad;
 * currentAdPosition and currentAdLayout suppress repeat requests until resetAdLayout clears them.
 */
package com.lanlelor.android.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.synonix.imagedownloader.ImageLoadedAndSetToView;
import com.synonix.imagedownloader.LruImageCache;
import com.synonix.imagedownloader.MYImageView;
import com.synonix.imagedownloader.MyImageViewConfiguration;
import com.lorrevo.management.MPADRect;
import com.lanlelor.android.lebanonnews.R;
import com.lanlelor.android.mp.responses.FileDetails;
import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.mp.responses.MpCategoryType;
import com.lanlelor.android.mpnewstemplate.DrawerLayoutActivity;
import com.lanlelor.android.mpnewstemplate.GeneralActivity;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.raw.MpLanguages;
import com.lanlelor.android.raw.Since;
import com.lanlelor.android.utils.Log;
import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.android.widgets.ProximaNovaLightTextView;
import com.lanlelor.android.widgets.ProximaNovaSemiBoldTextView;

import java.util.ArrayList;
import java.util.List;

public class VideoListingAdapter extends BaseAdapter {
    /**
     * Position of the row that last requested a rect ad, or -1 when none has since the last reset.
     */
    public int currentAdPosition = -1;
    /**
     * Ad container of that row; with currentAdPosition it decides whether binding an ad row needs
     * a new request.
     */
    private View currentAdLayout;
    /**
     * Static, so the first constructor creates both caches and later adapters reuse images already
     * decoded.
     */
    private static LruImageCache sourceLogoCache;
    private static LruImageCache articleImageCache;
    private Activity mContext;
    public List<MpArticle> articles;

    /**
     * Holder of the row bound most recently; getView overwrites it on each call, while each
     * holder's listeners keep reading their own holder's fields.
     */
    private ArticlesHolder holder;

    /**
     * Setting the position back to -1 makes the next ad-row bind request a fresh ad, even for the
     * same position and view; MPADRect then drops the current ad.
     */
    public void resetAdLayout(){
        currentAdPosition=-1;
        MPADRect.destroyAd();
    }

    public VideoListingAdapter(Activity context, List<MpArticle> articles) {
        super();
        this.articles = articles;
        this.mContext = context;

        // The null checks keep one instance of each cache for the life of the class.
        if (sourceLogoCache == null)
            sourceLogoCache = new LruImageCache(Constants.ARTICLE_LISTING_SOURCE_LOGO_CACHE_SIZE);
        if (articleImageCache == null)
            articleImageCache = new LruImageCache(Constants.ARTICLE_LISTING_IMAGE_CACHE_SIZE);

    }

    /**
     * Swaps the list without calling notifyDataSetChanged, so the rows redraw only when that is
     * called.
     */
    public void setArrayList(ArrayList<MpArticle> data) {
        this.articles = data;
    }

    /**
     * A null list counts as empty, so the list shows no rows instead of failing.
     */
    public int getCount() {
        if (articles != null) return articles.size();
        else return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Returns null for a null list or a null element; an out-of-range position still throws from
     * List.get.
     */
    public Object getItem(int position) {
        if (articles != null && articles.get(position) != null)
            return articles.get(position);
        else return null;
    }

    /**
     * Load-more counts only at the last position. For example, with 10 articles, position 9 with
     * the load-more category gives LOAD_MORE_LAYOUT_ID, but the same category at position 4 falls
     * through to the ad check and otherwise to the normal id. A null list throws here.
     */
    public long getItemId(int position) {
        if (position == articles.size() - 1 && articles.get(position).categoryId == MpCategoryType.ARTICLE_LOAD_MORE.getValue()) {
            return Constants.LOAD_MORE_LAYOUT_ID;
        } else if(articles.get(position).categoryId == MpCategoryType.ARTICLE_ADVERTISEMENT.getValue()){
            return Constants.ARTICLE_AD_LAYOUT_ID;
        } else {
            return Constants.NORMAL_ARTICLE_LISTING_LAYOUT_ID;
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {


        // The footer is inflated new on every call and returned without a holder.
        if (getItemId(position) == Constants.LOAD_MORE_LAYOUT_ID) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_dum_article_item, null);
        }

        // A recycled view carrying the dummy layout's id has no ArticlesHolder tag, so it is
        // dropped and a new article row is inflated instead of casting its tag.
        if (convertView != null && convertView.getId() == R.id.article_listing_dum_article_layout) {
            convertView = null;
        }

        // The child views are looked up only when a row is first inflated; the holder stored as
        // the tag serves every later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_article_item, null);
            holder = new ArticlesHolder();
            holder.sourceLogo = (MYImageView) convertView.findViewById(R.id.article_listing_item_logo);
            holder.articleImage = (MYImageView) convertView.findViewById(R.id.article_listing_item_image);
            holder.sourceTitle = (ProximaNovaSemiBoldTextView) convertView.findViewById(R.id.article_listing_item_title);
            holder.sourceDate = (ProximaNovaSemiBoldTextView) convertView.findViewById(R.id.article_listing_item_date);
            holder.articleText = (ProximaNovaLightTextView) convertView.findViewById(R.id.article_listing_item_text);
            holder.mainContentLayout = (LinearLayout) convertView.findViewById(R.id.article_listing_content_layout);
            // Saves the layout's own typeface, because later binds may switch to Typeface.DEFAULT
            // and must be able to switch back.
            holder.titleTypeFace = holder.sourceTitle.getTypeface();

            holder.playBackground = (RelativeLayout) convertView.findViewById(R.id.article_video_play_background);

            holder.parentLayout = (RelativeLayout) convertView.findViewById(R.id.article_listing_parent);
            holder.adLayout = (LinearLayout) convertView.findViewById(R.id.article_listing_ad_layout);

            holder.adLayoutParent = (ViewGroup) convertView.findViewById(R.id.article_listing_ad_layout_parent);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.article_listing_content_layout);
            holder.adProgressBar = (ProgressBar) convertView.findViewById(R.id.article_listing_ad_progress_bar);

            // The ad container carries its progress bar as a tag, so holding just the container is
            // enough to reach the bar.
            holder.adLayout.setTag(holder.adProgressBar);

            ((GradientDrawable) holder.playBackground.getBackground()).setColor(MyUtility.getPrimaryColor());

            convertView.setTag(holder);
            holder.sourceTitle.setTextColor(MyUtility.getPrimaryColor());

            holder.sourceDate.setTextColor(mContext.getResources().getColor(R.color.article_listing_date_text_color));


        } else holder = (ArticlesHolder) convertView.getTag();

        // A reused view may come from an ad row that hid everything, so all parts are made visible
        // first; each branch below then hides what its type does not use.
        holder.parentLayout.setVisibility(View.VISIBLE);
        holder.mainContentLayout.setVisibility(View.VISIBLE);
        holder.adLayout.setVisibility(View.VISIBLE);
        holder.contentLayout.setVisibility(View.VISIBLE);
        holder.sourceLogo.setVisibility(View.INVISIBLE);
        holder.adProgressBar.setVisibility(View.GONE);

        // Listeners are set only when an image URL exists, so clearing them stops a row without a
        // URL from keeping its previous article's listener.
        holder.articleImage.setImageLoadedIntoViewListener(null);
        holder.sourceLogo.setImageLoadedIntoViewListener(null);

        if (getItemId(position) == Constants.NORMAL_ARTICLE_LISTING_LAYOUT_ID) {
            holder.adLayoutParent.setVisibility(View.GONE);
            holder.adLayout.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.VISIBLE);
            // An empty source name is replaced in the article object itself with the app name, so
            // later binds already find it filled.
            if (articles.get(position).SourceName == null || articles.get(position).SourceName.length() <= 0) {
                articles.get(position).SourceName = MyUtility.getApplicationName(mContext);
            }
            // The play overlay stays hidden until imageLoadedListener reports that the thumbnail
            // was loaded.
            holder.playBackground.setVisibility(View.GONE);
            holder.sourceLogo.setImageBitmap(null);
            holder.articleImage.setImageResource(R.drawable.article_details_video_place_holder);
            holder.articleImage.setVisibility(View.VISIBLE);
            holder.sourceLogo.setVisibility(View.VISIBLE);
            holder.sourceTitle.setText("");
            // The English title size is the default; only the Arabic-name and Arabic-language case
            // below overrides it.
            holder.sourceTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.category_fragment_article_listing_source_info_title_size_english));


            // Requested on every bind, since the placeholders above replaced them; a picture
            // already loaded comes back at once from the memory cache.
            if (articles.get(position).SourceIconURL != null && articles.get(position).SourceIconURL.length() > 0) {
                // A new configuration is made on each bind. Its identifier, the URL, is what the
                // listener compares, so callbacks for the article this view showed earlier are
                // ignored.
                holder.logoImageConfig = getLogoImageConfiguration();
                holder.logoImageConfig.identifier = articles.get(position).SourceIconURL;
                holder.sourceLogo.setImageConfiguration(holder.logoImageConfig);
                holder.sourceLogo.setImageLoadedIntoViewListener(holder.sourceLogoImageListener);
                holder.sourceLogo.setImageUrl(articles.get(position).SourceIconURL);
            } else {
                //set a default image
                holder.sourceLogo.setImageResource(R.mipmap.ic_launcher);
            }

            // Without a thumbnail the video placeholder remains and the play overlay stays hidden.
            if (articles.get(position).Thumbnail != null && articles.get(position).Thumbnail.length() > 0) {
                holder.articleImageConfig = getArticleImageConfiguration();
                holder.articleImageConfig.identifier = articles.get(position).Thumbnail;

                Log.i("", "the article detailes: " + articles.get(position).Thumbnail + articles.get(position).ContentItemId);

                holder.articleImage.setImageConfiguration(holder.articleImageConfig);
                holder.articleImage.setImageLoadedIntoViewListener(holder.imageLoadedListener);
                holder.articleImage.setImageUrl(articles.get(position).Thumbnail);
            }




            // The saved typeface is used when the name's script matches the UI language (Arabic
            // name with Arabic UI, or a non-Arabic name with a non-Arabic UI); the mismatched
            // cases use Typeface.DEFAULT. All four cases are bold, and only the Arabic match
            // changes the size.
            if (MyUtility.isProbablyArabic(articles.get(position).SourceName)) {

                if (MyUtility.getLanguageId() == MpLanguages.Arabic.getValue()) {
                    holder.sourceTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.category_fragment_article_listing_source_info_title_size_arabic));
                    holder.sourceTitle.setTypeface(holder.titleTypeFace, Typeface.BOLD);
                    holder.sourceTitle.setText(articles.get(position).SourceName);

                } else {
                    holder.sourceTitle.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                    holder.sourceTitle.setText(articles.get(position).SourceName);
                }
            } else {
                if (MyUtility.getLanguageId() == MpLanguages.Arabic.getValue()) {
                    holder.sourceTitle.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                    holder.sourceTitle.setText(articles.get(position).SourceName);
                } else {
                    holder.sourceTitle.setTypeface(holder.titleTypeFace, Typeface.BOLD);
                    holder.sourceTitle.setText(articles.get(position).SourceName);
                }
            }
            // Since.getTime turns DateCreated into the date text shown.
            holder.sourceDate.setText(Since.getTime(mContext,articles.get(position).DateCreated));


            // The article title goes in the body text view, while the source name goes in
            // sourceTitle.
            holder.articleText.setText(articles.get(position).Title);
        } else if (getItemId(position) == Constants.ARTICLE_AD_LAYOUT_ID) {
            // The context is cast to GeneralActivity, so the adapter must be created with such an
            // activity. The ad shows only when ads are not purchased and either listing-ad flag is
            // set.
            if (!((GeneralActivity) mContext).isAdsPurchased && (GeneralActivity.showRectHideBannerInArticleListing || GeneralActivity.showHideRectAndBannerInArticleListing)) {
                holder.adLayoutParent.setVisibility(View.VISIBLE);
                holder.adLayout.setVisibility(View.VISIBLE);
                holder.contentLayout.setVisibility(View.GONE);
                holder.sourceLogo.setVisibility(View.INVISIBLE);

                    // A rect ad is requested only when this row's position or row view differs
                    // from the last ad's. Binding the same ad row view again therefore does not
                    // fire repeated requests, and resetAdLayout sets the position back to -1.
                    if(currentAdPosition!=position || currentAdLayout!=holder.adLayout){
                        Log.i("","requesting a new ad "+position);
                        currentAdPosition = position;
                        currentAdLayout = holder.adLayout;
                        ((DrawerLayoutActivity) mContext).setCurrentRectView(holder.adLayout);
                        ((DrawerLayoutActivity) mContext).requestRectAd("adapter");
                    }

            } else {
                // Otherwise the whole row collapses; the visibility reset at the top of getView
                // restores it if the view is reused.
                holder.parentLayout.setVisibility(View.GONE);
                holder.adLayout.setVisibility(View.GONE);
                holder.adLayoutParent.setVisibility(View.GONE);
                holder.contentLayout.setVisibility(View.GONE);
                holder.sourceLogo.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Clears a row's highlight by making its background transparent.
     */
    public void unSelectedRow(View itemView, int position) {
        itemView.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
    }

    /**
     * Logo images load at full size (sampleSize 1) into the shared logo memory cache only, with
     * disk caching off.
     */
    public MyImageViewConfiguration getLogoImageConfiguration() {
        MyImageViewConfiguration logoImageConfiguration = new MyImageViewConfiguration();
        logoImageConfiguration.folderName = Constants.ARTICLES_FOLDER;
        logoImageConfiguration.isDiskCacheEnabled = false;
        logoImageConfiguration.isMemoryCacheEnabled = true;
        logoImageConfiguration.memoryCache = sourceLogoCache;
        logoImageConfiguration.sampleSize = 1;

        return logoImageConfiguration;
    }

    /**
     * Same memory-only setup as the logo, but with its own cache and center-crop scaling to fill
     * the image view.
     */
    public MyImageViewConfiguration getArticleImageConfiguration() {
        MyImageViewConfiguration articleImageConfiguration = new MyImageViewConfiguration();
        articleImageConfiguration.folderName = Constants.ARTICLES_FOLDER;
        articleImageConfiguration.isDiskCacheEnabled = false;
        articleImageConfiguration.isMemoryCacheEnabled = true;
        articleImageConfiguration.memoryCache = articleImageCache;
        articleImageConfiguration.sampleSize = 1;
        articleImageConfiguration.needsScaling = true;
        articleImageConfiguration.scaleType = ImageView.ScaleType.CENTER_CROP;

        return articleImageConfiguration;
    }

    /**
     * An inner, non-static class, so its listeners can reach mContext to post work to the UI
     * thread.
     */
    public class ArticlesHolder {
        public LinearLayout adLayout;
        public ViewGroup adLayoutParent;
        public RelativeLayout playBackground;
        public LinearLayout contentLayout;
        public MYImageView sourceLogo;
        public MYImageView articleImage;
        public ProximaNovaSemiBoldTextView sourceTitle;
        public ProximaNovaSemiBoldTextView sourceDate;
        public ProximaNovaLightTextView articleText;
        public MyImageViewConfiguration logoImageConfig;
        public MyImageViewConfiguration articleImageConfig;
        public LinearLayout mainContentLayout;
        public RelativeLayout parentLayout;
        public Typeface titleTypeFace;
        public ProgressBar adProgressBar;

        /**
         * Posted to the UI thread because the callback may arrive on another thread. The overlay
         * appears only when the image loaded and its identifier still matches this holder's
         * current thumbnail, so a late callback for an older article does nothing.
         */
        public ImageLoadedAndSetToView imageLoadedListener = new ImageLoadedAndSetToView() {
            @Override
            public void imageDownloadedAndSetToView(Object identifier, final boolean loadedImage, boolean isDownloaded) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("", "should show the play button "+String.valueOf(identifier));
                        if (articleImageConfig.identifier.equals(identifier) && loadedImage) {
                            playBackground.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        };

        /**
         * When the logo for this holder's current URL fails to load, the launcher icon is shown
         * instead; a success or a stale identifier leaves the view unchanged.
         */
        public ImageLoadedAndSetToView sourceLogoImageListener = new ImageLoadedAndSetToView() {
            @Override
            public void imageDownloadedAndSetToView(Object identifier, final boolean loadedImage, boolean isDownloaded) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("", "the image is called now : " + String.valueOf(identifier) + " " + loadedImage);
                        if (logoImageConfig.identifier.equals(identifier) && !loadedImage) {

                            sourceLogo.setImageResource(R.mipmap.ic_launcher);
                        }
                    }
                });
            }
        };
    }


    /**
     * Logs each file path with its index; a null array throws when its length is read.
     */
    public void logFileCollection(FileDetails[] fileCollection){
        for(int i =0; i<fileCollection.length; i++){
            Log.i("","the files are "+i+" : "+fileCollection[i].FilePath);
        }
    }
}
