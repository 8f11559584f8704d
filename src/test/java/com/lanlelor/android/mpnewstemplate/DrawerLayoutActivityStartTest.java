/*
 * Starts DrawerLayoutActivity as the launcher would and prints the first two categories' article
 * rows to standard output. Each article row is printed as title, date, text and thumbnail; ad rows
 * and load-more rows print as markers. Its only assertion is that the article list is not empty.
 * The waiting and title-listing helpers are borrowed from DrawerLayoutActivityTest.
 */
package com.lanlelor.android.mpnewstemplate;

import static com.lanlelor.android.mpnewstemplate.DrawerLayoutActivityTest.items;
import static com.lanlelor.android.mpnewstemplate.DrawerLayoutActivityTest.waitUntil;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlelor.android.lebanonnews.R;
import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.raw.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.StubServer;

/**
 * Starts the app (the launcher) against the stand-in news server and prints what the screen shows:
 * mvn test -Dtest=DrawerLayoutActivityStartTest
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerLayoutActivityStartTest {

    @Test
    public void startTheApp() throws Exception {
        StubServer.ensureRunning();
        DrawerLayoutActivity activity = Robolectric.buildActivity(DrawerLayoutActivity.class).setup().get();
        ListView categories = (ListView) activity.findViewById(R.id.drawer_category_list);
        ListView articles = (ListView) activity.findViewById(R.id.drawer_article_list);
        // Waits for more than one category and at least one article, since the drawer list is not
        // yet filled when setup returns.
        waitUntil(() -> categories.getCount() > 1 && articles.getCount() > 0);
        System.out.println("Categories: " + items(categories));
        for (int c = 0; c < 2; c++) {
            // Category 0 is already shown after launch, so only the later categories are clicked
            // before printing.
            if (c > 0) {
                categories.performItemClick(null, c, c);
                waitUntil(() -> articles.getCount() > 0);
            }
            System.out.println("== " + categories.getAdapter().getItem(c));
            for (int i = 0; i < articles.getCount(); i++) {
                // The adapter's item ID marks the row kind, and any ID that is neither a normal
                // article nor an ad row is printed as load more.
                long kind = articles.getAdapter().getItemId(i);
                if (kind != Constants.NORMAL_ARTICLE_LISTING_LAYOUT_ID) {
                    System.out.println(kind == Constants.ARTICLE_AD_LAYOUT_ID ? "  [ad row]" : "  [load more]");
                    continue;
                }
                // Binds a fresh row with no recycled view, just to read its texts.
                View row = articles.getAdapter().getView(i, null, articles);
                System.out.println("  " + text(row, R.id.article_listing_item_title) + " | "
                        + text(row, R.id.article_listing_item_date) + " | " + text(row, R.id.article_listing_item_text)
                        + " | " + ((MpArticle) articles.getAdapter().getItem(i)).Thumbnail);
            }
        }
        assertTrue(articles.getCount() > 0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
