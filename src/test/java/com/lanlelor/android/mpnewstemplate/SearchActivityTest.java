/*
 * Robolectric tests for SearchActivity's result list. search opens the activity with the same text
 * as both search and title extras, checks that the title shows it, and returns the list for the
 * test to wait on. The tests cover matches for two texts, the ad row in a long result list, and
 * texts that list nothing. StubServer is started before each test so the search requests get
 * answers.
 */
package com.lanlelor.android.mpnewstemplate;

import static com.lanlelor.android.mpnewstemplate.DrawerLayoutActivityTest.items;
import static com.lanlelor.android.mpnewstemplate.DrawerLayoutActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlelor.android.adapters.SearchListingAdapter;
import com.lanlelor.android.lebanonnews.R;
import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.mp.responses.MpCategoryType;
import com.lanlelor.android.raw.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import testsupport.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void start() throws Exception {
        StubServer.ensureRunning();
    }

    private static ListView search(String text) {
        Intent intent = new Intent().putExtra(Constants.SEARCH_TEXT_EXTRA_ID, text)
                .putExtra(Constants.SEARCH_TITLE_EXTRA_ID, text);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // The title view shows the title extra unchanged.
        assertEquals(text, ((TextView) activity.findViewById(R.id.search_title)).getText().toString());
        return (ListView) activity.findViewById(R.id.search_article_list);
    }

    @Test
    public void twoTextsListTheirOwnMatches() throws Exception {
        ListView port = search("port");
        waitUntil(() -> port.getCount() > 0);
        // Both "Port" titles match "port", and "BUS" matches "New bus line", so upper and lower
        // case in the text do not change what is found.
        assertEquals("[Port reopens after repairs, Port cities sign a trade deal]", items(port).toString());

        ListView bus = search("BUS");
        waitUntil(() -> bus.getCount() > 0);
        assertEquals("[New bus line for the capital]", items(bus).toString());
    }

    @Test
    public void manyMatchesGetAnAdRowWithARectangleAd() throws Exception {
        ListView list = search("a");
        waitUntil(() -> list.getCount() > 0);
        ListAdapter adapter = list.getAdapter();
        // Eleven rows with an ad row at position 5.
        assertEquals(11, adapter.getCount());
        assertEquals(Constants.ARTICLE_AD_LAYOUT_ID, adapter.getItemId(5));
        ViewGroup adLayout = (ViewGroup) adapter.getView(5, null, list).findViewById(R.id.article_listing_ad_layout);
        waitUntil(() -> adLayout.getChildCount() > 0);

        // after a reset, an ad row first in the list gets one too
        SearchListingAdapter search = (SearchListingAdapter) adapter;
        // After the ad layout is reset, an ad article put at index 0 of the adapter's list must
        // still get its own ad when bound. The list is changed directly and row 0 is bound through
        // getView, with no change notice sent.
        search.resetAdLayout();
        MpArticle ad = new MpArticle();
        ad.categoryId = MpCategoryType.ARTICLE_ADVERTISEMENT.getValue();
        search.articles.add(0, ad);
        ViewGroup first = (ViewGroup) adapter.getView(0, null, list).findViewById(R.id.article_listing_ad_layout);
        waitUntil(() -> first.getChildCount() > 0);
    }

    @Test
    public void noMatchOrABlankTextListsNothing() throws Exception {
        ListView none = search("zebra");
        // a blank text would match every title if it were sent
        ListView blank = search("  ");
        // Nothing changes to wait on when no results come, so the looper runs a fixed 50 rounds of
        // 20 ms before both counts are checked as 0.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals(0, none.getCount());
        assertEquals(0, blank.getCount());
    }
}
