/*
 * Feeds a carousel with one row per file of an article, preceded by a single ad slot, so n files
 * give n+1 rows. The constructor builds that array, and getView reuses one row layout for both
 * kinds, showing either the ad container or the image area. Image and video rows ask a MYImageView
 * to load a URL with a configuration from getArticleImageConfiguration, whose memory cache is the
 * static article image cache held by ArticleListingAdapter. Each row's CarouselHolder carries a
 * download listener. Back on the UI thread, it shows the play button over a loaded video thumbnail
 * when the callback's identifier still matches the row's current item.
 */
package com.lanlelor.android.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.synonix.imagedownloader.ImageLoadedAndSetToView;
import com.synonix.imagedownloader.MYImageView;
import com.synonix.imagedownloader.MyImageViewConfiguration;
import com.synonix.mycarousel.MyCarousel;
import com.lorrevo.classes.AdmobContentNativeAdvancedResInts;
import com.lanlelor.android.lebanonnews.R;
import com.lanlelor.android.mp.responses.FileDetails;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.raw.FileTypeName;
import com.lanlelor.android.utils.Log;
import com.lanlelor.android.utils.MyUtility;

public class ArticleDetailsCarouselAdapter extends BaseAdapter {


    /**
     * After construction, slot 0 holds a placeholder FileDetails with isAd set, and the article's
     * files follow from index 1 in their original order.
     */
    public FileDetails[] items;
    /**
     * The Activity that this adapter's holder listeners post to.
     */
    private Activity mContext;
    private int layoutResourceId;
    private MyCarousel carousel;

    /**
     * Holder of the most recently bound row; every getView call overwrites it, so it only means
     * something during a bind.
     */
    private CarouselHolder holder;

    public ArticleDetailsCarouselAdapter(Activity context, int layoutResourceId,
                                         FileDetails[] items, MyCarousel carousel) {

        this.mContext = context;
        this.layoutResourceId = layoutResourceId;
        this.carousel = carousel;

        if (items != null) {
            // Example: three files give a four-slot array, where slot 0 is the ad placeholder and
            // files 0..2 move to slots 1..3.
            this.items = new FileDetails[items.length + 1];

            this.items[0] = new FileDetails();
            this.items[0].isAd = true;

            for (int i = 0; i < items.length; i++) {
                this.items[i + 1] = items[i];
            }
        } else {
            // With no files the carousel still has one row, the ad slot.
            this.items = new FileDetails[1];
            this.items[0] = new FileDetails();
            this.items[0].isAd = true;
        }

    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A fresh holder is made on each call, but a recycled view replaces it with the holder
        // stored in its tag, so only newly inflated rows keep this one.
        holder = new CarouselHolder();

        if (row == null) {
            //create the owner view
            row = LayoutInflater.from(parent.getContext()).inflate(layoutResourceId, parent, false);

            holder.parentLayout = (LinearLayout) row.findViewById(R.id.carousel_parent_layout);
            holder.imageLayout = (ViewGroup) row.findViewById(R.id.carousel_image_layout);
            holder.image = (MYImageView) row.findViewById(R.id.article_details_carousel_image);
            holder.playButton = (RelativeLayout) row.findViewById(R.id.article_details_play_background);

            //set the play background color
            GradientDrawable bgShape = (GradientDrawable) holder.playButton.getBackground();
            // Tints the play button's shape background with the app's primary colour once, at
            // inflation; recycled rows keep that tint.
            bgShape.setColor(MyUtility.getPrimaryColor());

            row.setTag(holder);

        } else {
            holder = (CarouselHolder) row.getTag();
        }

        // Ad slot: only the ad container is visible, and the image area, with whatever it last
        // showed, is hidden.
        if (items[position].isAd) {

            holder.imageLayout.setVisibility(View.GONE);
            holder.parentLayout.setVisibility(View.VISIBLE);

        } else {
            holder.imageLayout.setVisibility(View.VISIBLE);
            holder.parentLayout.setVisibility(View.GONE);

            // The play button stays hidden until the download listener reports a loaded video
            // thumbnail for this item.
            holder.playButton.setVisibility(View.INVISIBLE);

            holder.image.setImageLoadedIntoViewListener(holder.imageLoadedListener);
            // a late download for the row's previous item must not match an item without a URL
            if (holder.imageConfig != null) holder.imageConfig.identifier = "";


            // Images load FilePath itself, while videos load IconURL as their thumbnail; each
            // branch sets its own placeholder and isVideo before any download starts.
            if (items[position].FileTypeName.equals(FileTypeName.Image)) {
                holder.isVideo = false;
                holder.image.setImageResource(R.drawable.article_details_image_place_holder);

                if (items[position].FilePath != null &&
                        items[position].FilePath.length() > 0) {
                    holder.imageConfig = getArticleImageConfiguration();
                    holder.imageConfig.identifier = items[position].FilePath;

                    holder.image.setImageConfiguration(holder.imageConfig);
                    holder.image.setImageUrl(items[position].FilePath);
                }

            } else {
                if (items[position].FileTypeName.equals(
                        FileTypeName.Video)) {

                    holder.isVideo = true;
                    holder.image.setImageResource(R.drawable.article_details_video_place_holder);

                    if (items[position].IconURL != null &&
                            items[position].IconURL.length() > 0) {
                        holder.imageConfig = getArticleImageConfiguration();
                        holder.imageConfig.identifier = items[position].IconURL;

                        holder.image.setImageConfiguration(holder.imageConfig);
                        holder.image.setImageUrl(items[position].IconURL);


                    }


                    MyUtility.isYoutube(items[position].FilePath);

                }

            }
        }
        return row;
    }

    private void hideAllYoutubes() {
    }

    /**
     * Maps the native ad layout and the view ids of its headline, logo, image, body and
     * call-to-action, with black body text and the primary colour for headline and button.
     */
    public AdmobContentNativeAdvancedResInts getAdmobNativeAdResObject() {
        AdmobContentNativeAdvancedResInts adRes = new AdmobContentNativeAdvancedResInts();
        adRes.parentRes = R.layout.widget_native_advanced_ad_layout_article_details;
        adRes.headLineRes = R.id.article_listing_item_title;
        adRes.contentAdLogo = R.id.article_listing_item_logo;
        adRes.contentAdImageRes = R.id.article_listing_item_image;
        adRes.contentAdBody = R.id.article_listing_item_text;
        adRes.contentAdCallToAction = R.id.article_listing_item_action;
        adRes.bodyColor = Color.BLACK;
        adRes.headLineColor = MyUtility.getPrimaryColor();
        adRes.callToActionColor = MyUtility.getPrimaryColor();

            return adRes;
    }

    //this function returns the image configuration
    public MyImageViewConfiguration getArticleImageConfiguration() {
        // Memory-only caching in the same cache the listing adapter fills, decoded at sample size
        // 1 with scaling off and centre-cropped; the listing's own configuration turns scaling on.
        MyImageViewConfiguration config = new MyImageViewConfiguration();
        config.folderName = Constants.ARTICLES_FOLDER;

        config.isDiskCacheEnabled = false;

        config.isMemoryCacheEnabled = true;
        config.memoryCache = ArticleListingAdapter.articleImageCache;

        config.sampleSize = 1;
        config.needsScaling = false;

        config.scaleType = ImageView.ScaleType.CENTER_CROP;

        return config;

    }

    public class CarouselHolder {
        public MYImageView image;
        public RelativeLayout playButton;
        public MyImageViewConfiguration imageConfig;
        public LinearLayout parentLayout;
        public boolean isVideo;
        public ViewGroup imageLayout;
        /**
         * The callback's work is posted to the activity's UI thread before any view is touched.
         * Because recycled rows reuse the holder, the identifier check drops callbacks for an item
         * the row no longer shows. For example, a row that showed a video with icon A and now
         * shows image B ignores a late callback for A, so the play button stays hidden.
         */
        public ImageLoadedAndSetToView imageLoadedListener = new ImageLoadedAndSetToView() {
            @Override
            public void imageDownloadedAndSetToView(Object identifier, final boolean loadedImage, boolean isDownloaded) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (imageConfig.identifier.equals(identifier) && loadedImage) {
                            if (isVideo) {
                                playButton.setVisibility(View.VISIBLE);
                                Log.i("", "image is loaded to view "
                                        + loadedImage + " " + imageConfig.identifier +
                                        " " + isVideo + " " + playButton.getVisibility());
                            } else {
                                playButton.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });
            }
        };
    }

    @Override
    public int getCount() {
        // Counts the ad slot too, so the result is the number of files plus one.
        if (items != null && items.length > 0) {
            return (items.length);
        } else {
            return 0;
        }
    }
}
