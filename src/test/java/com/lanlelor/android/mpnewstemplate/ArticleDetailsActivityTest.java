/*
 * Robolectric tests for ArticleDetailsActivity's carousel, built from the file list of an
 * MpArticle passed in the launch intent. open fills an article with the given files plus category
 * extras and runs the activity to its resumed state. Carousel position 0 is the ad slot, and each
 * file follows in order. The helpers count the carousel items, read which drawable resource a
 * placeholder came from, and check whether a MYImageView has received a bitmap.
 */
package com.lanlelor.android.mpnewstemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlelor.android.lebanonnews.R;
import com.lanlelor.android.mp.responses.FileDetails;
import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.raw.FileTypeName;
import com.synonix.imagedownloader.MYImageView;
import com.synonix.mycarousel.MyCarousel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailsActivityTest {

    private static final String IMAGES = "http://localhost:8642/news/images/";

    /**
     * Fields are set directly: type decides image or video, path is the picture or video address,
     * and icon is the picture used for a video.
     */
    private static FileDetails file(String type, String path, String icon) {
        FileDetails f = new FileDetails();
        f.FileTypeName = type;
        f.FilePath = path;
        f.IconURL = icon;
        return f;
    }

    private static ArticleDetailsActivity open(FileDetails... files) {
        MpArticle article = new MpArticle();
        article.ContentItemId = "42";
        article.Title = "Beirut port";
        article.DateCreated = "03/05/2024 10:30:00 AM";
        article.FileCollection = files;
        Intent intent = new Intent();
        // The whole article travels as an intent extra, next to the category name and type.
        intent.putExtra(Constants.ARTICLE_DETAILS_OBJECT_ID, article);
        intent.putExtra(Constants.ARTICLE_DETAILS_CATEGORY_NAME, "Local");
        intent.putExtra(Constants.ARTICLE_DETAILS_CATEGORY_TYPE, "1");
        return Robolectric.buildActivity(ArticleDetailsActivity.class, intent).setup().get();
    }

    private static int placeholder(View item) {
        ImageView image = item.findViewById(R.id.article_details_carousel_image);
        // The Robolectric shadow reports the resource ID the drawable was inflated from, so a
        // placeholder can be told apart from a downloaded picture.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static int items(MyCarousel carousel) {
        // Counts the children of the carousel's first child, so it includes the ad slot: three
        // files give 4.
        return ((ViewGroup) carousel.getChildAt(0)).getChildCount();
    }

    private static boolean loaded(View item) {
        return ((MYImageView) item.findViewById(R.id.article_details_carousel_image)).getImageBitmap() != null;
    }

    @Test
    public void showsAdSlotThenPicturesAndVideoThatOpensThePlayer() throws Exception {
        StubServer.ensureRunning();
        ArticleDetailsActivity a = open(
                file(FileTypeName.Image, IMAGES + "thumb_blue.png", null),
                file(FileTypeName.Image, IMAGES + "thumb_green.png", null),
                file(FileTypeName.Video, "https://www.youtube.com/watch?v=vidEO123456", IMAGES + "video_gray.png"));
        assertEquals("Beirut port", ((TextView) a.findViewById(R.id.article_details_title)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.article_details_date)).getText().toString().contains("2024"));

        MyCarousel carousel = a.findViewById(R.id.article_details_carousel);
        // Three files plus the ad slot make 4 items.
        assertEquals(4, items(carousel));
        View ad = carousel.getItemView(0);
        ViewGroup adSlot = ad.findViewById(R.id.carousel_parent_layout);
        assertEquals(View.VISIBLE, adSlot.getVisibility());
        // The ad item shows its ad layout and hides the picture layout.
        assertEquals(View.GONE, ad.findViewById(R.id.carousel_image_layout).getVisibility());
        View video = carousel.getItemView(3);
        View play = video.findViewById(R.id.article_details_play_background);
        long deadline = System.currentTimeMillis() + 20000;
        // Pictures and the ad arrive asynchronously, so the test polls for up to 20 s. It waits
        // for three things: the video item's play mark, the second picture's bitmap, and a view in
        // the ad slot.
        while ((play.getVisibility() != View.VISIBLE || !loaded(carousel.getItemView(2))
                || adSlot.getChildCount() == 0) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, play.getVisibility());
        for (int i = 1; i <= 3; i++)
            assertTrue("item " + i, loaded(carousel.getItemView(i)));
        // Only the video item gets a play mark; the image item keeps it invisible.
        assertEquals(View.INVISIBLE, carousel.getItemView(1)
                .findViewById(R.id.article_details_play_background).getVisibility());
        assertEquals(1, adSlot.getChildCount());

        // Clicking the video item starts YoutubeActivity. That intent is then run through
        // YoutubeActivityTest.open to check the ID taken from the watch URL.
        video.performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(YoutubeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("vidEO123456", YoutubeActivityTest.loadedId(YoutubeActivityTest.open(started)));
    }

    @Test
    public void filesWithoutPicturesKeepTheirPlaceholdersAndNoPlayMark() throws Exception {
        // An image with an empty path and a video with no icon give nothing to download. No server
        // is started, and a single idle run is enough.
        MyCarousel carousel = open(file(FileTypeName.Image, "", null),
                file(FileTypeName.Video, "https://youtu.be/vidEO123456", null))
                .findViewById(R.id.article_details_carousel);
        shadowOf(Looper.getMainLooper()).idle();
        // Each item keeps its own placeholder: an image placeholder at 1 and a video placeholder
        // at 2.
        assertEquals(R.drawable.article_details_image_place_holder, placeholder(carousel.getItemView(1)));
        assertEquals(R.drawable.article_details_video_place_holder, placeholder(carousel.getItemView(2)));
        assertEquals(View.INVISIBLE, carousel.getItemView(2)
                .findViewById(R.id.article_details_play_background).getVisibility());
    }

    @Test
    public void articleWithNoFilesShowsOnlyTheAdSlot() {
        // The cast passes a null array rather than an array holding one null, so the article's
        // file collection itself is null.
        MyCarousel carousel = open((FileDetails[]) null).findViewById(R.id.article_details_carousel);
        assertEquals(1, items(carousel));
        assertEquals(View.VISIBLE, carousel.getItemView(0).findViewById(R.id.carousel_parent_layout).getVisibility());
    }
}
