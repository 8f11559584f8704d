/*
 * Robolectric tests for YoutubeActivity: which social buttons show, which video ID the player
 * fragment loads from the article's RSS GUID, sharing and back, and the view count sent to
 * analytics. intent builds the launch intent around an MpArticle, and open runs it to the resumed
 * state. tap sends raw touch events, and loadedId reads the ID the player fragment loaded. open
 * and loadedId are also used by ArticleDetailsActivityTest, which launches YoutubeActivity from an
 * intent its own activity started.
 */
package com.lanlelor.android.mpnewstemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.utils.MyUtility;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import testsupport.StubServer;

@RunWith(RobolectricTestRunner.class)
public class YoutubeActivityTest {

    static Intent intent(String guid, String url, boolean fromVideoCategory) {
        MpArticle article = new MpArticle();
        // nanoTime makes each article ID unique, so the view-count lookup cannot match an entry
        // left by an earlier run.
        article.ContentItemId = "y" + System.nanoTime();
        article.Title = "Clip";
        article.URL = url;
        article.RSSGuid = guid;
        Intent intent = new Intent();
        intent.putExtra(Constants.ARTICLE_DETAILS_OBJECT_ID, article);
        intent.putExtra(Constants.IS_FROM_VIDEO_CATEGORY, fromVideoCategory);
        intent.putExtra(Constants.ARTICLE_DETAILS_CATEGORY_NAME, "Videos");
        intent.putExtra(Constants.ARTICLE_DETAILS_CATEGORY_TYPE, "2");
        return intent;
    }

    static YoutubeActivity open(Intent intent) {
        // Setting the class makes the intent target YoutubeActivity even when it was built here
        // without a component.
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), YoutubeActivity.class);
        return Robolectric.buildActivity(YoutubeActivity.class, intent).setup().get();
    }

    static String loadedId(YoutubeActivity activity) {
        return ((YouTubePlayerSupportFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.youtube_player_fragment)).getLoadedVideoId();
    }

    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // A down and an up at the view's origin with the same time go through dispatchTouchEvent,
        // as a finger would, instead of calling performClick.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private int visibility(YoutubeActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void videoRowShowsShareOnlyAndLoadsWatchUrlId() {
        // The ID comes from the v parameter alone, so the trailing &t=3 is dropped: abcDEF12345.
        YoutubeActivity a = open(intent("https://www.youtube.com/watch?v=abcDEF12345&t=3", "u", true));
        assertEquals("Videos", ((TextView) a.findViewById(R.id.article_social_header_title)).getText().toString());
        // The header takes the app's primary colour and shows the category name passed in the
        // intent.
        assertEquals(MyUtility.getPrimaryColor(),
                ((ColorDrawable) a.findViewById(R.id.article_social_header_layout).getBackground()).getColor());
        assertEquals(View.GONE, visibility(a, R.id.article_social_like_button));
        assertEquals(View.GONE, visibility(a, R.id.article_social_comment_button));
        assertEquals(View.VISIBLE, visibility(a, R.id.article_social_share_button));
        assertEquals("abcDEF12345", loadedId(a));
    }

    @Test
    public void articleRowHidesAllSocialButtonsAndLoadsShortUrlId() {
        // Opened from an article rather than a video row, all three buttons are hidden. The
        // short-link ID keeps its dash and underscore.
        YoutubeActivity a = open(intent("https://youtu.be/Zy-X_w98765", "u", false));
        assertEquals(View.GONE, visibility(a, R.id.article_social_like_button));
        assertEquals(View.GONE, visibility(a, R.id.article_social_share_button));
        assertEquals(View.GONE, visibility(a, R.id.article_social_comment_button));
        assertEquals("Zy-X_w98765", loadedId(a));
    }

    @Test
    public void shareSendsRewrittenUrlAndBackFinishes() {
        YoutubeActivity a = open(intent("abcDEF12345", "http://t.newsportal.example/a/1", true));
        tap(a.findViewById(R.id.article_social_share_button));
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text holds the title and the article URL with a different host in front of
        // the same path /a/1.
        assertTrue(text, text.contains("Clip") && text.contains("http://link.example/a/1"));

        YoutubeActivity noUrl = open(intent("abcDEF12345", null, true));
        tap(noUrl.findViewById(R.id.article_social_share_button));
        // With no article URL, the share tap starts nothing.
        assertNull(shadowOf(noUrl).getNextStartedActivity());

        tap(a.findViewById(R.id.article_social_header_back_button));
        assertTrue(a.isFinishing());
    }

    @Test
    public void viewCountReachesAnalytics() throws Exception {
        StubServer.ensureRunning();
        Intent intent = intent("abcDEF12345", "u", true);
        // The ID to find is "AR_" followed by the article's content item ID.
        String id = "AR_" + ((MpArticle) intent.getParcelableExtra(Constants.ARTICLE_DETAILS_OBJECT_ID)).ContentItemId;
        open(intent);
        JSONObject view = null;
        long deadline = System.currentTimeMillis() + 20000;
        while (view == null && System.currentTimeMillis() < deadline) {
            // Each round runs the main looper, waits, then asks the server for everything it has
            // received, for up to 20 s.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            try (InputStream in = new URL("http://localhost:8642/analytics/received").openStream()) {
                // The "\A" delimiter makes Scanner return the whole stream as one token.
                JSONArray views = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next())
                        .getJSONArray("viewCounts");
                for (int i = 0; i < views.length(); i++)
                    if (id.equals(views.getJSONObject(i).getString("ItemId")))
                        view = views.getJSONObject(i);
            }
        }
        assertNotNull("no view count for " + id, view);
        // The category type "2" from the intent and the current language ID are sent with the view
        // count.
        assertEquals("2", view.getString("CategoryType"));
        assertEquals(MyUtility.getLanguageId(), view.getInt("LanguageId"));
    }
}
