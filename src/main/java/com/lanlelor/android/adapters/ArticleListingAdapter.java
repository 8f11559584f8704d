/*
 * Binds a list of MpArticle to rows of three kinds chosen by getItemId: ordinary article rows,
 * rectangle ad rows and a trailing load-more row. Article and ad rows share one inflated layout
 * whose ArticlesHolder is reset on each bind. The holder is then filled with source name, date,
 * title, a source logo and a thumbnail, loaded through MYImageView with configurations backed by
 * two static LRU caches. For ad rows, the row's container is handed to the hosting activity, which
 * loads a single rectangle ad; currentAdPosition and currentAdLayout record where it was last
 * requested, and resetAdLayout clears them. Holder listeners posted to the UI thread show a play
 * button or a fallback logo once a download for the row's current URL finishes.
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
import com.lanlelor.android.raw.MpFileTypeId;
import com.lanlelor.android.raw.MpLanguages;
import com.lanlelor.android.raw.Since;
import com.lanlelor.android.utils.Log;
import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.android.widgets.ProximaNovaLightTextView;
import com.lanlelor.android.widgets.ProximaNovaSemiBoldTextView;

import java.util.ArrayList;
import java.util.List;

public class ArticleListingAdapter extends BaseAdapter {
    /**
     * Backing list read directly by every position query; setArrayList only swaps this reference.
     */
    public List<MpArticle> articles;
    /**
     * -1 means no ad has been requested; otherwise this is the position of the ad row the current
     * rectangle ad was requested for.
     */
    public int currentAdPosition = -1;
    /**
     * Ad container of the row view that received the last request, compared by identity because a
     * recycled row can show the ad position in a different view.
     */
    private View currentAdLayout;

    /**
     * Static, so they outlive a single adapter: the first constructor call creates them, and later
     * instances and the carousel adapter's image configuration reuse them.
     */
    public static LruImageCache sourceLogoCache;
    public static LruImageCache articleImageCache;

    /**
     * Holder of the most recently bound row; every getView call rewrites it.
     */
    private ArticlesHolder holder;

    private Activity mContext;

    public ArticleListingAdapter(Activity context, List<MpArticle> articles) {

        this.articles = articles;

        mContext = context;


        // The null checks mean only the first adapter creates each cache, with sizes taken from
        // Constants.
        if (sourceLogoCache == null) {
            sourceLogoCache = new
                    LruImageCache(Constants.ARTICLE_LISTING_SOURCE_LOGO_CACHE_SIZE);
        }

        if (articleImageCache == null) {
            articleImageCache = new
                    LruImageCache(Constants.ARTICLE_LISTING_IMAGE_CACHE_SIZE);
        }

    }

    /**
     * Resets the position so the next ad row bound requests a fresh ad, after the current one is
     * destroyed.
     */
    public void resetAdLayout() {
        currentAdPosition = -1;

        MPADRect.destroyAd();
    }

    public void setArrayList(ArrayList<MpArticle> articleList) {
        this.articles = articleList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;


        // The load-more row is inflated fresh on every call and never reuses convertView, so it
        // gets no holder.
        if (getItemId(position) == Constants.LOAD_MORE_LAYOUT_ID) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_dum_article_item, null);
        }

        // Every row reports the same view type to the list, so a recycled view may be the
        // load-more layout. Its root id identifies it, and it is dropped so that an article layout
        // is inflated in its place.
        if (row != null) {//if we are requesting a different type of object now

            if (row.getId() == R.id.article_listing_dum_article_layout) {
                row = null;
            }
        }

        if (row == null) { //create the owner view
            row = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_article_item, null);

            holder = new ArticlesHolder();
            holder.sourceLogo = (MYImageView) row.findViewById(R.id.article_listing_item_logo);
            holder.articleImage = (MYImageView) row.findViewById(R.id.article_listing_item_image);
            holder.sourceTitle = (ProximaNovaSemiBoldTextView) row.findViewById(R.id.article_listing_item_title);
            holder.sourceDate = (ProximaNovaSemiBoldTextView) row.findViewById(R.id.article_listing_item_date);
            holder.articleText = (ProximaNovaLightTextView) row.findViewById(R.id.article_listing_item_text);
            holder.titleTypeFace = holder.sourceTitle.getTypeface();
            holder.playBackground = (RelativeLayout) row.findViewById(R.id.article_video_play_background);

            holder.adLayout = (LinearLayout) row.findViewById(R.id.article_listing_ad_layout);
            holder.adLayoutParent = (ViewGroup) row.findViewById(R.id.article_listing_ad_layout_parent);

            holder.contentLayout = (LinearLayout) row.findViewById(R.id.article_listing_content_layout);
            holder.parentLayout = (RelativeLayout) row.findViewById(R.id.article_listing_parent);

            holder.adProgressBar = (ProgressBar) row.findViewById(R.id.article_listing_ad_progress_bar);

            // The ad container carries its progress bar as its tag, so code holding only the
            // container can reach the bar.
            holder.adLayout.setTag(holder.adProgressBar);

            //set the play background color
            GradientDrawable bgShape = (GradientDrawable) holder.playBackground.getBackground();
            bgShape.setColor(MyUtility.getPrimaryColor());

            row.setTag(holder);

            holder.sourceTitle.setTextColor(MyUtility.getPrimaryColor());
            // Title and date colours are set only at inflation; later binds change the title's
            // typeface and size but never these colours.
            holder.sourceDate.setTextColor(mContext.getResources().getColor(R.color.article_listing_date_text_color));


        } else {
            holder = (ArticlesHolder) row.getTag();
        }


        // Everything is reset to visible first, because a recycled row may come from a collapsed
        // ad row where every part was GONE.
        holder.position = position;
        holder.parentLayout.setVisibility(View.VISIBLE);
        holder.adLayout.setVisibility(View.VISIBLE);
        holder.adLayoutParent.setVisibility(View.VISIBLE);
        holder.contentLayout.setVisibility(View.VISIBLE);
        holder.sourceLogo.setVisibility(View.INVISIBLE);

        // Computed for every row, ads included; a null FileCollection gives false, and the
        // thumbnail listener reads the flag later to decide on the play button.
        holder.hasVideoInFileCollection =
                doesCollectionHasVideo(articles.get(position).FileCollection);

        //hide the play button by default
        holder.playBackground.setVisibility(View.GONE);

        holder.adProgressBar.setVisibility(View.GONE);

        // Listeners are cleared first and reattached below only when a URL is requested, so a row
        // without a logo or thumbnail has no listener.
        holder.articleImage.setImageLoadedIntoViewListener(null);
        holder.sourceLogo.setImageLoadedIntoViewListener(null);

        if (getItemId(position) == Constants.NORMAL_ARTICLE_LISTING_LAYOUT_ID) {

            holder.adLayout.setVisibility(View.GONE);
            holder.adLayoutParent.setVisibility(View.GONE);

            if (articles.get(position).SourceName == null ||
                    articles.get(position).SourceName.length() <= 0) {
                // An empty or null source name is replaced in the model itself with the
                // application name, so later binds and other readers of the list see that name.
                articles.get(position).SourceName = MyUtility.getApplicationName(mContext);
            }

            holder.sourceLogo.setImageBitmap(null);

            // The placeholder follows the media: the video placeholder when any file is a video,
            // otherwise the image one.
            if (holder.hasVideoInFileCollection) {
                holder.articleImage.setImageResource(R.drawable.article_details_video_place_holder);
            } else {
                holder.articleImage.setImageResource(R.drawable.article_details_image_place_holder);
            }

            if (articles.get(position).Thumbnail != null && articles.get(position).Thumbnail.length() > 0) {
                holder.articleImage.setVisibility(View.VISIBLE);
            } else {
                holder.articleImage.setVisibility(View.GONE);
            }

            holder.sourceLogo.setVisibility(View.VISIBLE);
            holder.sourceTitle.setText("");
            // The title starts from the English size, and only the Arabic-name, Arabic-language
            // case below switches it.
            holder.sourceTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.category_fragment_article_listing_source_info_title_size_english));

            // Every bind requests this row's pictures again, since the resets above cleared
            // them; a picture already loaded comes back at once from the memory cache.
            if (articles.get(position).SourceIconURL != null &&
                    articles.get(position).SourceIconURL.length() > 0) {
                holder.logoImageConfig = getLogoImageConfiguration();
                holder.logoImageConfig.identifier = articles.get(position).SourceIconURL;

                holder.sourceLogo.setImageConfiguration(holder.logoImageConfig);
                holder.sourceLogo.setImageLoadedIntoViewListener(holder.sourceLogoImageListener);
                holder.sourceLogo.setImageUrl(articles.get(position).SourceIconURL);

                Log.i("", "the source icon is: " + position + " / " + articles.get(position).SourceIconURL);


            } else {
                // With no logo URL the launcher icon stands in, and no listener is attached.
                holder.sourceLogo.setImageResource(R.mipmap.ic_launcher);
            }

            if (articles.get(position).Thumbnail != null && articles.get(position).Thumbnail.length() > 0) {

                Log.i("", "the thumbnail icon is: " + articles.get(position).Thumbnail);
                holder.articleImageConfig = getArticleImageConfiguration();
                holder.articleImageConfig.identifier = articles.get(position).Thumbnail;
                holder.articleImage.setImageConfiguration(holder.articleImageConfig);
                holder.articleImage.setImageLoadedIntoViewListener(holder.imageLoadedListener);

                holder.articleImage.setImageUrl(articles.get(position).Thumbnail);

            }


            // The inflated title typeface is kept only when the name's script matches the app
            // language (an Arabic name in an Arabic app, or a non-Arabic name in a non-Arabic
            // app); a mismatch falls back to Typeface.DEFAULT, and every case is bold. Example: an
            // Arabic-looking name in an English app is shown in default bold at the English size.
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

            Log.i("", "the date that is wrong is: " + articles.get(position).SourceName + position);

            holder.sourceDate.setText(Since.getTime(mContext, articles.get(position).DateCreated));

            holder.articleText.setText(articles.get(position).Title);

        } else if (getItemId(position) == Constants.ARTICLE_AD_LAYOUT_ID) {

            // Ad rows show only when ads were not purchased and one of the two listing flags
            // allows the rectangle; the cast requires the activity to be a GeneralActivity, or a
            // ClassCastException is thrown.
            if (!((GeneralActivity) mContext).isAdsPurchased &&
                    (GeneralActivity.showRectHideBannerInArticleListing
                            || GeneralActivity.showHideRectAndBannerInArticleListing)) {

                holder.adLayout.setVisibility(View.VISIBLE);
                holder.adLayoutParent.setVisibility(View.VISIBLE);
                holder.contentLayout.setVisibility(View.GONE);
                holder.sourceLogo.setVisibility(View.INVISIBLE);

                // Only one rectangle ad exists at a time. A new request, which destroys the
                // previous ad first, is made only when the ad row appears at a different position
                // or in a different row view than the last one requested.
                if (currentAdPosition != position || currentAdLayout != holder.adLayout) {
                    Log.i("", "requesting a new ad " + position);
                    currentAdPosition = position;
                    currentAdLayout = holder.adLayout;

                    // The previous ad is destroyed before the activity receives this row's
                    // container and is asked for a new rectangle ad; both of those calls cast the
                    // activity to DrawerLayoutActivity.
                    MPADRect.destroyAd();

                    ((DrawerLayoutActivity) mContext).setCurrentRectView(holder.adLayout);

                    ((DrawerLayoutActivity) mContext).requestRectAd("adapter");


                }
            } else {

                // When ads are off, the row stays in the list but every part of it is GONE, so it
                // collapses.
                holder.parentLayout.setVisibility(View.GONE);
                holder.adLayout.setVisibility(View.GONE);
                holder.adLayoutParent.setVisibility(View.GONE);
                holder.contentLayout.setVisibility(View.GONE);
                holder.sourceLogo.setVisibility(View.GONE);
            }
        }

        Log.i("", "the locale of the app is: " + mContext.getResources().getConfiguration().locale.getCountry());

        return row;
    }

    /**
     * Resets a row's background to transparent.
     */
    public void unSelectedRow(View convertView, int position) {
        convertView.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
    }

    //this function returns the image configuration
    public MyImageViewConfiguration getLogoImageConfiguration() {
        // Logos use the source logo cache, memory only, at sample size 1; unlike the article
        // configuration, this one sets no scaling flag or scale type.
        MyImageViewConfiguration config = new MyImageViewConfiguration();
        config.folderName = Constants.ARTICLES_FOLDER;

        config.isDiskCacheEnabled = false;

        config.isMemoryCacheEnabled = true;
        config.memoryCache = sourceLogoCache;

        config.sampleSize = 1;

        return config;

    }

    //this function returns the image configuration
    public MyImageViewConfiguration getArticleImageConfiguration() {
        // The same memory cache as the carousel's configuration, but with needsScaling on, where
        // the carousel leaves it off, and centre-cropped.
        MyImageViewConfiguration config = new MyImageViewConfiguration();
        config.folderName = Constants.ARTICLES_FOLDER;

        config.isDiskCacheEnabled = false;

        config.isMemoryCacheEnabled = true;
        config.memoryCache = articleImageCache;

        config.sampleSize = 1;
        config.needsScaling = true;

        config.scaleType = ImageView.ScaleType.CENTER_CROP;

        return config;

    }

    @Override
    public int getCount() {
        // A null list gives an empty adapter rather than an exception.
        if (articles != null) {
            return (articles.size());
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // A null entry is returned as null, and a position outside the list still throws from
        // List.get.
        if (articles != null && articles.get(position) != null) {
            return articles.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The load-more id goes only to the last position whose categoryId is ARTICLE_LOAD_MORE,
        // and any position with ARTICLE_ADVERTISEMENT becomes an ad row. Example: with 21 entries,
        // a load-more category at index 20 gives the load-more id, while the same category at
        // index 5 skips the first branch and falls through to the later checks.
        if (position == (articles.size() - 1)
                && articles.get(position).categoryId == MpCategoryType.ARTICLE_LOAD_MORE.getValue()) {
            //it is the load more layout
            return Constants.LOAD_MORE_LAYOUT_ID;
        } else if (articles.get(position).categoryId == MpCategoryType.ARTICLE_ADVERTISEMENT.getValue()) {
            //it is the ad layout
            return Constants.ARTICLE_AD_LAYOUT_ID;
        } else {
            return Constants.NORMAL_ARTICLE_LISTING_LAYOUT_ID;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Logs each file's path with its index; a null array throws.
     */
    public void logFileCollection(FileDetails[] files) {
        for (int i = 0; i < files.length; i++) {
            Log.i("", "the files are " + i + " : " + files[i].FilePath);
        }
    }

    /**
     * Compares each file's FileTypeName with the Video and UserVideo values and stops at the first
     * match; a null or empty array gives false.
     */
    private boolean doesCollectionHasVideo(FileDetails[] files) {
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].FileTypeName.equals(MpFileTypeId.Video.getValue())
                        || files[i].FileTypeName.equals(MpFileTypeId.UserVideo.getValue())) {

                    return true;
                }
            }
        }

        return false;
    }

    public class ArticlesHolder {
        public MYImageView sourceLogo;
        public MYImageView articleImage;
        public ProximaNovaSemiBoldTextView sourceTitle;
        public ProximaNovaSemiBoldTextView sourceDate;
        public ProximaNovaLightTextView articleText;
        public Typeface titleTypeFace;
        public MyImageViewConfiguration articleImageConfig;
        public MyImageViewConfiguration logoImageConfig;
        /**
         * Row position from the latest bind, read only by the listeners' log output.
         */
        public int position;
        public RelativeLayout playBackground;
        public LinearLayout adLayout;
        public ViewGroup adLayoutParent;
        public LinearLayout contentLayout;
        public ProgressBar adProgressBar;
        public RelativeLayout parentLayout;
        public boolean hasVideoInFileCollection;


        /**
         * Falls back to the launcher icon only when the callback is for the row's current logo URL
         * and the image was downloaded but not shown; successful loads and mismatched identifiers
         * change nothing.
         */
        public ImageLoadedAndSetToView sourceLogoImageListener = new ImageLoadedAndSetToView() {
            @Override
            public void imageDownloadedAndSetToView(Object identifier, final boolean loadedImage, boolean isDownloaded) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("", "the image is called now : " + identifier + " " + loadedImage + " " + isDownloaded + " " + position);

                        if (logoImageConfig.identifier.equals(identifier)) {
                            // downloaded but could not be shown: fall back to the app icon
                            if (!loadedImage && isDownloaded) {
                                sourceLogo.setImageResource(R.mipmap.ic_launcher);

                                Log.i("", "the logo image identifier: " + logoImageConfig.identifier + " " + position);
                            }
                        }
                    }
                });
            }
        };


        public ImageLoadedAndSetToView imageLoadedListener = new ImageLoadedAndSetToView() {
            @Override
            public void imageDownloadedAndSetToView(Object identifier, final boolean loadedImage,
                                                    boolean isDownloaded) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The identifier check stops a late callback for a URL that this recycled
                        // row no longer shows from toggling its play button. On a successful load,
                        // the button appears only for articles that have a video file.
                        if (articleImageConfig.identifier.equals(identifier)) {

                            if (loadedImage) {

                                if (hasVideoInFileCollection) {
                                    playBackground.setVisibility(View.VISIBLE);
                                } else {
                                    playBackground.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
            }
        };

    }


}
