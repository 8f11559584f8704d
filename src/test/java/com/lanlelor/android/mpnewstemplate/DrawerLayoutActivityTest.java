/*
 * Robolectric tests for DrawerLayoutActivity: category and article lists, ad rows and the banner,
 * paging, opening articles and videos, search, language choice, and a start with no network. Each
 * test first calls StubServer.ensureRunning, then launches the activity and uses waitUntil to
 * drive the main looper until the expected list contents or views appear. items turns any list
 * into strings: MpArticle titles, and String.valueOf for everything else such as categories. Rows
 * are read either by binding them through the adapter or, where the list's own child views matter,
 * through getChildAt.
 */
package com.lanlelor.android.mpnewstemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlelor.android.adapters.ArticleListingAdapter;
import com.lanlelor.android.adapters.VideoListingAdapter;
import com.lanlelor.android.lebanonnews.R;
import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.raw.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import testsupport.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DrawerLayoutActivityTest {

    private DrawerLayoutActivity activity;

    @Before
    public void start() throws Exception {
        StubServer.ensureRunning();
    }

    /** Runs the main looper (and its frames) until done answers true, for up to 15 s. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Unlike a quiet deadline loop, this fails the test with "timed out" once 15 s pass.
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // idleFor advances the looper clock by 20 ms, so tasks posted with a delay run as well
            // as those due now.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    static List<String> items(ListView list) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            texts.add(item instanceof MpArticle ? ((MpArticle) item).Title : String.valueOf(item));
        }
        return texts;
    }

    private ListView categories() {
        return (ListView) activity.findViewById(R.id.drawer_category_list);
    }

    private ListView articles() {
        return (ListView) activity.findViewById(R.id.drawer_article_list);
    }

    /**
     * Clicks the category at the given position with an ID equal to that position, then waits for
     * a title expected in that category's list.
     */
    private void open(int category, String firstTitle) throws InterruptedException {
        categories().performItemClick(null, category, category);
        waitUntil(() -> items(articles()).contains(firstTitle));
    }

    private DrawerLayoutActivity launch() throws InterruptedException {
        activity = Robolectric.buildActivity(DrawerLayoutActivity.class).setup().get();
        // More than one category is required, because a start with no network still shows one
        // category entry.
        waitUntil(() -> categories().getCount() > 1 && articles().getCount() > 0);
        return activity;
    }

    @Test
    public void showsLatestNewsWithAdRowsThenTheCategoryArticles() throws Exception {
        launch();
        // Six categories in this order. Latest news is shown first, so article position 0 is its
        // first story.
        assertEquals("[Latest news, Local, World, Videos, Sports, Economy]", items(categories()).toString());
        ListAdapter latest = articles().getAdapter();
        assertTrue(latest instanceof ArticleListingAdapter);
        assertEquals("Port reopens after repairs", items(articles()).get(0));
        // Position 5 of the latest-news list is an ad row, not an article.
        assertEquals(Constants.ARTICLE_AD_LAYOUT_ID, latest.getItemId(5));

        // the ad row gets a rectangle ad inside it
        View adRow = latest.getView(5, null, articles());
        ViewGroup adLayout = (ViewGroup) adRow.findViewById(R.id.article_listing_ad_layout);
        waitUntil(() -> adLayout.getChildCount() > 0);
        // the ad row bound again in another row view, as after scrolling away and back
        ViewGroup again = (ViewGroup) latest.getView(5, null, articles()).findViewById(R.id.article_listing_ad_layout);
        waitUntil(() -> again.getChildCount() > 0);

        // an article row: source, age, title
        View row = latest.getView(0, null, articles());
        assertEquals("Beirut Daily", text(row, R.id.article_listing_item_title));
        // The date line shows an age string taken from the minute resource rather than a formatted
        // date.
        assertEquals(activity.getString(R.string.minute), text(row, R.id.article_listing_item_date));
        assertEquals("Port reopens after repairs", text(row, R.id.article_listing_item_text));
        // and the list's own first row, bound again when the banner took its room, shows its
        // pictures: the served thumb_red.png (80 px wide) and icon_orange.png (32 px)
        ViewGroup banner = (ViewGroup) activity.findViewById(R.id.ad_layout);
        waitUntil(() -> banner.getChildCount() > 0);
        // Reads the list's own first child rather than a freshly bound row. Widths of 80 and 32
        // show that the served pictures replaced the placeholders.
        waitUntil(() -> width(articles().getChildAt(0).findViewById(R.id.article_listing_item_image)) == 80
                && width(articles().getChildAt(0).findViewById(R.id.article_listing_item_logo)) == 32);

        // Position 1 is Local, whose first title matches the latest-news lead story.
        open(1, "Port reopens after repairs");
        assertEquals("[Port reopens after repairs, New bus line for the capital, Power cuts shorten this week, "
                + "City council approves budget, Museum opens a new hall, Rain expected on the coast]",
                items(articles()).toString());
    }

    private static int width(ImageView view) {
        // Anything other than a BitmapDrawable counts as 0, so a placeholder never passes for a
        // loaded picture.
        return view.getDrawable() instanceof BitmapDrawable ? view.getDrawable().getIntrinsicWidth() : 0;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void backFromAnArticleTheAdRowAndBannerHoldAnAdAgain() throws Exception {
        ActivityController<DrawerLayoutActivity> browse = Robolectric.buildActivity(DrawerLayoutActivity.class).setup();
        activity = browse.get();
        // The list needs more than five items before row 5 can be scrolled to.
        waitUntil(() -> articles().getCount() > 5);
        // Row 5 is put first on screen because adRowViews only reads row 5 when it is the first
        // visible position.
        articles().setSelection(5);
        waitUntil(() -> adRowViews() > 0);
        // Position 0 with the normal article ID opens ArticleDetailsActivity, and its intent is
        // then built into a details activity.
        articles().performItemClick(null, 0, Constants.NORMAL_ARTICLE_LISTING_LAYOUT_ID);
        Intent intent = shadowOf(activity).getNextStartedActivity();

        // Same order as moving forward to another screen: the browse screen pauses, the details
        // screen comes up, then the browse screen stops.
        browse.pause();
        ActivityController<ArticleDetailsActivity> details = Robolectric.buildActivity(ArticleDetailsActivity.class, intent).setup();
        browse.stop();
        waitUntil(() -> adRowViews() == 0); // the details screen took the one rectangle ad
        // back: the details screen pauses, the browse screen comes back, then the details screen ends
        details.get().finish();
        details.pause();
        browse.restart().resume();
        details.stop().destroy();
        waitUntil(() -> adRowViews() > 0);
        assertTrue(((ViewGroup) activity.findViewById(R.id.ad_layout)).getChildCount() > 0);
    }

    /** How many views the ad layout of the list's own row 5 holds, once the list shows it first. */
    private int adRowViews() {
        // Returning -1 while row 5 is not first or the list has no children keeps both the == 0
        // and > 0 waits from passing too early.
        if (articles().getFirstVisiblePosition() != 5 || articles().getChildCount() == 0)
            return -1;
        return ((ViewGroup) articles().getChildAt(0).findViewById(R.id.article_listing_ad_layout)).getChildCount();
    }

    @Test
    public void reachingTheLoadMoreRowAddsTheNextPage() throws Exception {
        launch();
        // Waits until the last row is the load-more row before counting what the first page holds.
        waitUntil(() -> articles().getAdapter().getItemId(articles().getCount() - 1) == Constants.LOAD_MORE_LAYOUT_ID);
        assertFalse(items(articles()).contains("Rain expected on the coast"));
        // Scrolling to the last row is what should fetch the next page. The test then expects a
        // new title while the earlier ones stay.
        articles().setSelection(articles().getCount() - 1);
        waitUntil(() -> items(articles()).contains("Rain expected on the coast"));
        assertTrue(items(articles()).contains("Port reopens after repairs"));
    }

    @Test
    public void videoCategoryUsesVideoRowsAndOpensThePlayer() throws Exception {
        launch();
        // Position 3 is Videos, which switches the list to VideoListingAdapter.
        open(3, "Highlights of the festival");
        assertTrue(articles().getAdapter() instanceof VideoListingAdapter);
        articles().performItemClick(null, 0, Constants.NORMAL_ARTICLE_LISTING_LAYOUT_ID);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(YoutubeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Highlights of the festival",
                ((MpArticle) intent.getParcelableExtra(Constants.ARTICLE_DETAILS_OBJECT_ID)).Title);
        assertEquals("Videos", intent.getStringExtra(Constants.ARTICLE_DETAILS_CATEGORY_NAME));
        // A video row opens YoutubeActivity with category type "2" and the video category flag
        // set.
        assertEquals("2", intent.getStringExtra(Constants.ARTICLE_DETAILS_CATEGORY_TYPE));
        assertTrue(intent.getBooleanExtra(Constants.IS_FROM_VIDEO_CATEGORY, false));
    }

    @Test
    public void articleTapOpensDetailsAndSearchNeedsAText() throws Exception {
        launch();
        // Position 2 is World, and its category name travels in the details intent.
        open(2, "Summit ends with a joint statement");
        articles().performItemClick(null, 0, Constants.NORMAL_ARTICLE_LISTING_LAYOUT_ID);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("World", intent.getStringExtra(Constants.ARTICLE_DETAILS_CATEGORY_NAME));

        // With an empty search box the button starts nothing.
        activity.findViewById(R.id.drawer_search_button).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        ((EditText) activity.findViewById(R.id.drawer_search_text)).setText(" port ");
        activity.findViewById(R.id.drawer_search_button).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("port", intent.getStringExtra(Constants.SEARCH_TEXT_EXTRA_ID));
        // the keyboard's search key does what the button does
        ((EditText) activity.findViewById(R.id.drawer_search_text)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("port", shadowOf(activity).getNextStartedActivity().getStringExtra(Constants.SEARCH_TEXT_EXTRA_ID));
    }

    @Test
    public void choosingALanguageChangesTheCategories() throws Exception {
        launch();
        activity.findViewById(R.id.drawer_language_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Choose your language", shadowOf(dialog).getTitle().toString());
        // Picking the first language replaces the categories: Latest news stays first, followed by
        // two categories in the chosen language, and the article list reloads.
        shadowOf(dialog).clickOnItem(0);
        waitUntil(() -> items(categories()).contains("فيديو"));
        assertEquals("[Latest news, محلي, فيديو]", items(categories()).toString());
        waitUntil(() -> items(articles()).contains("افتتاح المرفأ بعد الإصلاحات"));
    }

    @Test
    public void withoutNetworkTheNoInternetTextShows() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as no connection, so the activity never fills the lists.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(DrawerLayoutActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_internet_text).getVisibility());
        // Checked right after setup with no waiting: only the one fixed category and no articles.
        assertEquals(1, categories().getCount());
        assertEquals(0, articles().getCount());
    }
}
