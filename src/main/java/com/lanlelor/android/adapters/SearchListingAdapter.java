/*
 * Binds a list of MpArticle items into rows of a search-results list, choosing one of three row
 * kinds through getItemId: a hidden load-more row, an ad row or a normal article row. getView
 * inflates a single row layout, keeps its views in an ArticlesHolder stored as the row's tag, and
 * resets visibility and listeners on every bind before filling text and starting image loads.
 * Those loads go through two static memory caches shared by every adapter instance. Ad rows hand
 * their container to the host activity, which requests a rectangle ad; currentAdPosition and
 * currentAdLayout record which row already asked, and resetAdLayout clears that record.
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
import com.lanlelor.android.mpnewstemplate.GeneralActivity;
import com.lanlelor.android.mpnewstemplate.SearchActivity;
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

public class SearchListingAdapter extends BaseAdapter {

    /**
     * Created by the first constructor that finds them null and then reused by every later
     * adapter, so cached bitmaps outlive a single adapter.
     */
    public static LruImageCache sourceLogoCache, articleImageCache;
    public List<MpArticle> articles;
    private Activity mContext;
    private ArticlesHolder holder;
    /**
     * -1 means no ad row has requested an ad yet; otherwise it is the list position of the ad row
     * that made the last request.
     */
    public int currentAdPosition = -1;
    /**
     * Compared by reference, so an ad row bound at the same position but into a different recycled
     * view still triggers a new request.
     */
    private View currentAdLayout;
    /**
     * Only the position is cleared; currentAdLayout keeps its old view, so the position check
     * alone makes the next ad row bind request again.
     */
    public void resetAdLayout() {
        currentAdPosition = -1;
        MPADRect.destroyAd();
    }

    /**
     * The list is kept by reference, not copied, so later edits to it by the caller show up in the
     * adapter.
     */
    public SearchListingAdapter(Activity context, List<MpArticle> articles) {
        this.articles = articles;
        mContext = context;
        if (sourceLogoCache == null) {
            sourceLogoCache = new LruImageCache(Constants.ARTICLE_LISTING_SOURCE_LOGO_CACHE_SIZE);
        }
        if (articleImageCache == null) {
            articleImageCache = new LruImageCache(Constants.ARTICLE_LISTING_IMAGE_CACHE_SIZE);
        }
    }

    /**
     * Only swaps the reference; the list view is not told to refresh here, so the caller has to do
     * that.
     */
    public void setArrayList(ArrayList<MpArticle> list) {
        articles = list;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null root means the root element's layout_ attributes are not
            // applied against the parent.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_article_item, null);
            // The holder field only points at the holder of the row being bound right now; each
            // row's own holder lives in its view tag.
            holder = new ArticlesHolder();
            holder.sourceLogo = (MYImageView) convertView.findViewById(R.id.article_listing_item_logo);
            holder.articleImage = (MYImageView) convertView.findViewById(R.id.article_listing_item_image);
            holder.sourceTitle = (ProximaNovaSemiBoldTextView) convertView.findViewById(R.id.article_listing_item_title);
            holder.sourceDate = (ProximaNovaSemiBoldTextView) convertView.findViewById(R.id.article_listing_item_date);
            holder.articleText = (ProximaNovaLightTextView) convertView.findViewById(R.id.article_listing_item_text);
            holder.titleTypeFace = holder.sourceTitle.getTypeface();
            holder.playBackground = (RelativeLayout) convertView.findViewById(R.id.article_video_play_background);
            holder.adLayout = (LinearLayout) convertView.findViewById(R.id.article_listing_ad_layout);
            holder.adLayoutParent = (ViewGroup) convertView.findViewById(R.id.article_listing_ad_layout_parent);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.article_listing_content_layout);
            holder.parentLayout = (RelativeLayout) convertView.findViewById(R.id.article_listing_parent);
            holder.adProgressBar = (ProgressBar) convertView.findViewById(R.id.article_listing_ad_progress_bar);
            // The ad container carries its progress bar as a tag, so any code given only the ad
            // layout can reach that row's spinner.
            holder.adLayout.setTag(holder.adProgressBar);

            // The background must be a GradientDrawable for this cast to succeed; it is tinted
            // once at inflation because the primary colour does not change per row.
            GradientDrawable playBackground = (GradientDrawable) holder.playBackground.getBackground();
            playBackground.setColor((MyUtility.getPrimaryColor()));
            convertView.setTag(holder);

            holder.sourceTitle.setTextColor(MyUtility.getPrimaryColor());
            holder.sourceDate.setTextColor(mContext.getResources().getColor(R.color.article_listing_date_text_color));
        } else {
            holder = (ArticlesHolder) convertView.getTag();
        }
        // A load-more row has all of its parts hidden, so it takes up a list slot but shows no
        // content.
        if (getItemId(position) == Constants.LOAD_MORE_LAYOUT_ID) {
            holder.parentLayout.setVisibility(View.GONE);
            holder.adLayout.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.GONE);
            holder.sourceLogo.setVisibility(View.GONE);
            // and return the view now
            return convertView;
        } else {
            // The row view may have been used for a different item, so every flag and listener is
            // reset before this item fills it. Listeners are cleared here and reattached below
            // only when a URL is present.
            holder.position = position;
            holder.parentLayout.setVisibility(View.VISIBLE);
            holder.adLayout.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.sourceLogo.setVisibility(View.INVISIBLE);
            holder.hasVideoInFileCollection = doesCollectionHasVideo(articles.get(position).FileCollection);
            holder.playBackground.setVisibility(View.GONE);
            holder.adProgressBar.setVisibility(View.GONE);
            holder.articleImage.setImageLoadedIntoViewListener(null);
            holder.sourceLogo.setImageLoadedIntoViewListener(null);

        }
        // Ad rows never enter this branch, so the source-name fallback, placeholders and image
        // loads apply only to normal article rows.
        if (getItemId(position) == Constants.NORMAL_ARTICLE_LISTING_LAYOUT_ID) {
            holder.adLayoutParent.setVisibility(View.GONE);
            holder.adLayout.setVisibility(View.GONE);
            // The fallback is written into the article object itself, so it persists for later
            // binds of the same item.
            if (articles.get(position).SourceName == null || articles.get(position).SourceName.length() <= 0) {
                articles.get(position).SourceName = MyUtility.getApplicationName(mContext);
            }
            holder.sourceLogo.setImageBitmap(null);

            if (holder.hasVideoInFileCollection) {
                holder.articleImage.setImageResource(R.drawable.article_details_video_place_holder);
            } else {
                holder.articleImage.setImageResource(R.drawable.article_details_image_place_holder);
            }
            holder.articleImage.setVisibility(View.VISIBLE);
            holder.sourceLogo.setVisibility(View.VISIBLE);
            holder.sourceTitle.setText("");
            // Size is reset to the English value on each bind because the Arabic branch below
            // enlarges it, and a recycled view would otherwise keep that size.
            holder.sourceTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.category_fragment_article_listing_source_info_title_size_english));

            // Images are requested on every bind, since the placeholders above replaced them; a
            // picture already loaded comes back at once from the memory cache.
            if (articles.get(position).SourceIconURL != null && articles.get(position).SourceIconURL.length() > 0) {
                // A fresh configuration per bind; its identifier is what both holder listeners
                // compare against, so callbacks for a URL this row no longer shows are ignored.
                holder.logoImageConfig = getLogoImageConfiguration();
                holder.logoImageConfig.identifier = articles.get(position).SourceIconURL;
                holder.sourceLogo.setImageConfiguration(holder.logoImageConfig);
                holder.sourceLogo.setImageLoadedIntoViewListener(holder.sourceLogoImageListener);
                holder.sourceLogo.setImageUrl(articles.get(position).SourceIconURL);
                Log.i("", "the source icon is: " + articles.get(position).SourceIconURL);
            } else {
                holder.sourceLogo.setImageResource(R.mipmap.ic_launcher);
            }


            // With no thumbnail the image view is hidden and the play overlay stays gone, since
            // only imageLoadedListener ever shows it.
            if (articles.get(position).Thumbnail != null && articles.get(position).Thumbnail.length() > 0) {
                holder.articleImageConfig = getArticleImageConfiguration();
                holder.articleImageConfig.identifier = articles.get(position).Thumbnail;
                holder.articleImage.setImageConfiguration(holder.articleImageConfig);
                holder.articleImage.setImageLoadedIntoViewListener(holder.imageLoadedListener);
                holder.articleImage.setImageUrl(articles.get(position).Thumbnail);
            } else {
                holder.articleImage.setVisibility(View.GONE);
            }
            // Four cases: Arabic-looking name in the Arabic UI gets the larger Arabic size and the
            // layout's typeface; Arabic name in another UI gets the default typeface; non-Arabic
            // name in the Arabic UI gets the default typeface; non-Arabic name elsewhere keeps the
            // layout's typeface. All four use bold.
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
            // DateCreated is passed to Since.getTime with the activity context, and the text it
            // returns is shown as the row's date.
            holder.sourceDate.setText(Since.getTime(mContext,articles.get(position).DateCreated));
            holder.articleText.setText(articles.get(position).Title);
        } else if (getItemId(position) == Constants.ARTICLE_AD_LAYOUT_ID) {
            // The cast requires the host to be a GeneralActivity. The ad shows only when ads were
            // not purchased and either static listing flag on GeneralActivity is set; otherwise
            // the whole row collapses.
            if (!((GeneralActivity) mContext).isAdsPurchased && (GeneralActivity.showRectHideBannerInArticleListing || GeneralActivity.showHideRectAndBannerInArticleListing)) {
                holder.adLayout.setVisibility(View.VISIBLE);
                holder.adLayoutParent.setVisibility(View.VISIBLE);
                holder.contentLayout.setVisibility(View.GONE);
                holder.sourceLogo.setVisibility(View.INVISIBLE);

                // A new rectangle ad is requested only when the ad row's position or row view
                // changes. resetAdLayout sets currentAdPosition back to -1 and destroys the current
                // ad, so the next ad row requests again.
                if (currentAdPosition != position || currentAdLayout != holder.adLayout) {
                    Log.i("", "requesting a new ad " + position);
                    currentAdPosition = position;
                    currentAdLayout = holder.adLayout;
                    ((SearchActivity) mContext).setCurrentRectView(holder.adLayout);
                    ((SearchActivity) mContext).requestRectAd();
                }

            } else {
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
     * Clears any highlight by setting a transparent background; the position argument does not
     * affect the result.
     */
    public void unSelectedRow(View row, int position) {
        row.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
    }

    /**
     * Logo images are kept in memory only, in sourceLogoCache, at sample size 1, meaning no
     * downsampling.
     */
    public MyImageViewConfiguration getLogoImageConfiguration() {
        MyImageViewConfiguration config = new MyImageViewConfiguration();
        config.folderName = Constants.ARTICLES_FOLDER;
        config.isDiskCacheEnabled = false;
        config.isMemoryCacheEnabled = true;
        config.memoryCache = sourceLogoCache;
        config.sampleSize = 1;

        return config;
    }

    /**
     * Same memory-only setup as the logo configuration, but with articleImageCache, and images are
     * scaled with CENTER_CROP to fill the view.
     */
    public MyImageViewConfiguration getArticleImageConfiguration() {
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

    /**
     * A null list counts as empty, so no row is requested and getItemId is never reached with a
     * null list.
     */
    public int getCount() {
        if (articles != null)
            return articles.size();
        else
            return 0;
    }

    /**
     * Returns null for a null list or a null entry; an out-of-range position still throws from
     * List.get.
     */
    public Object getItem(int position) {
        if (articles == null || articles.get(position) == null)
            return null;
        else
            return articles.get(position);
    }

    /**
     * Returns a row-kind constant rather than a per-item id. Load-more is recognised only at the
     * last index: with 10 items whose last has categoryId ARTICLE_LOAD_MORE, index 9 gives
     * LOAD_MORE_LAYOUT_ID, but the same category at index 3 falls through to
     * NORMAL_ARTICLE_LISTING_LAYOUT_ID.
     */
    public long getItemId(int position) {
        if (position == articles.size() - 1 && articles.get(position).categoryId == MpCategoryType.ARTICLE_LOAD_MORE.getValue())
            return Constants.LOAD_MORE_LAYOUT_ID;
        else if (articles.get(position).categoryId == MpCategoryType.ARTICLE_ADVERTISEMENT.getValue())
            return Constants.ARTICLE_AD_LAYOUT_ID;
        else
            return Constants.NORMAL_ARTICLE_LISTING_LAYOUT_ID;
    }

    /**
     * getItemViewType is not overridden, so BaseAdapter returns 0 for every row and all kinds
     * share one recycled layout, which is why getView resets every part on each bind.
     */
    public int getViewTypeCount() {
        // since we are dealing with two types, therefore return 2
        return 2;
    }

    /**
     * Writes each file's index and FilePath to the log.
     */
    public void logFileCollection(FileDetails[] files) {
        for (int i = 0; i < files.length; i++) {
            Log.i("", "the files are " + i + " : " + files[i].FilePath);
        }
    }

    /**
     * Returns true at the first file whose FileTypeName equals the Video or UserVideo value; a
     * null array or no match gives false. Used to choose the video placeholder and whether the
     * play overlay appears.
     */
    private boolean doesCollectionHasVideo(FileDetails[] files) {
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].FileTypeName.equals(MpFileTypeId.Video.getValue()) || files[i].FileTypeName.equals(MpFileTypeId.UserVideo.getValue())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An inner class, so its listeners can reach mContext. One holder exists per inflated row, and
     * its two listeners are created once with it and reused on every bind.
     */
    public class ArticlesHolder {
        public MYImageView articleImage, sourceLogo;
        public ProximaNovaSemiBoldTextView sourceTitle, sourceDate;
        public ProximaNovaLightTextView articleText;
        public ViewGroup adLayoutParent;
        public LinearLayout adLayout, contentLayout;
        public RelativeLayout parentLayout, playBackground;
        public MyImageViewConfiguration logoImageConfig, articleImageConfig;
        public Typeface titleTypeFace;
        public ProgressBar adProgressBar;
        public int position;
        public boolean hasVideoInFileCollection;

        /**
         * Callbacks may arrive off the UI thread, so the work is posted with runOnUiThread.
         * Example: a row rebound from article A to B ignores A's late callback because the
         * identifier now holds B's thumbnail URL.
         */
        public ImageLoadedAndSetToView imageLoadedListener = new ImageLoadedAndSetToView() {

            public void imageDownloadedAndSetToView(final Object identifier, final boolean loadedImage, final boolean isDownloaded) {

                mContext.runOnUiThread(new Runnable() {
                    public void run() {

                        // The play overlay changes only for a successful load of the thumbnail
                        // this row currently shows; a failed load leaves it gone as reset in
                        // getView.
                        if (articleImageConfig.identifier.equals(identifier) && loadedImage) {
                            if (hasVideoInFileCollection) {
                                playBackground.setVisibility(View.VISIBLE);
                            } else {
                                playBackground.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        };

        /**
         * Mirrors imageLoadedListener for the source logo, also posting to the UI thread and
         * checking the identifier against the row's current logo URL.
         */
        public ImageLoadedAndSetToView sourceLogoImageListener = new ImageLoadedAndSetToView() {

            public void imageDownloadedAndSetToView(final Object identifier, final boolean loadedImage, final boolean isDownloaded) {
                mContext.runOnUiThread(new Runnable() {
                    public void run() {
                        Log.i("", "the image is called now : " + String.valueOf(identifier) + " " + loadedImage + " " + isDownloaded + " " + position);
                        // Falls back to the launcher icon only when the current logo URL failed to
                        // load and the result came from a download.
                        if (logoImageConfig.identifier.equals(identifier) && !loadedImage && isDownloaded) {
                            // A failed load that did not come from a download leaves the logo as
                            // it is; a failed download replaces it with the launcher icon.
                            sourceLogo.setImageResource(R.mipmap.ic_launcher);
                            Log.i("", "the logo image identifier: " + logoImageConfig.identifier + " " + position);
                        }
                    }
                });
            }
        };
    }

}
