/*
 * Tests how PullDownPullUpViewParent pages through a three-item adapter when the shown page's
 * scroll view is dragged up or down. Each test drags with drag(), which sends a down event, a
 * series of moves and a closing event, and lets the main looper settle after the moves and again
 * after the release. assertShows then checks that the expected item is on top, at rest, with both
 * pull layouts closed. Past the first or last item, and below the pull threshold, a drag collapses
 * back onto the same page.
 */
package com.synonix.pulldownpullup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullDownPullUpViewTest {

    /** The README's example adapter: one page a list item, its text in the center layout. */
    static class ItemAdapter extends PullDownPullUpViewBaseAdapter {
        ItemAdapter(Activity context, List<String> items) {
            super(context, items);
        }

        @Override
        public int getArrayListCount() {
            return aList.size();
        }

        @Override
        public View getView(View view, int index) {
            // Reuses the page it is given when there is one; any reused view must be a
            // PullDownPullUpView or the cast fails.
            PullDownPullUpView page = view == null ? new PullDownPullUpView(mContext) : (PullDownPullUpView) view;
            LinearLayout center = (LinearLayout) page.findViewById(R.id.pull_control_center_layout);
            // Clears the center layout so a reused page does not keep the previous item's text
            // beside the new one.
            center.removeAllViews();
            TextView text = new TextView(mContext);
            text.setText((String) aList.get(index));
            center.addView(text);
            return page;
        }
    }

    private PullDownPullUpViewParent pager;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        pager = new PullDownPullUpViewParent(activity);
        activity.setContentView(pager);
        // Three items, so index 2 is the last page and index 0 the first.
        pager.setAdapter(new ItemAdapter(activity, new ArrayList<String>(Arrays.asList("item 0", "item 1", "item 2"))));
        // Lets the first page lay out before any test drags it.
        settle();
    }

    private void settle() {
        // Advances the looper's clock by two seconds, running the delayed posts and animation
        // frames that fall within that time, so collapse and paging animations must finish within
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private PullDownPullUpView shown() {
        // The last child is drawn on top, so it is the page on show even while another page is
        // stacked beneath it.
        return (PullDownPullUpView) pager.getChildAt(pager.getChildCount() - 1);
    }

    /** Drags the shown page by dy pixels a step (negative is up), lets it lay out, releases it. */
    private void drag(int steps, int dy) {
        drag(steps, dy, MotionEvent.ACTION_UP);
    }

    /** As drag, ending the gesture with the given action. */
    private void drag(int steps, int dy, int end) {
        View scroll = shown().getScrollView();
        long t = SystemClock.uptimeMillis();
        // Every gesture starts at x 100, y 300; with five steps of -50, y moves through 250 and so
        // on down to 50.
        float y = 300;
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 0; i < steps; i++) {
            y += dy;
            scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // Settles before the release so that the layout opened by the moves is in place when the
        // release is judged against the threshold.
        settle();
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, end, 100, y, 0));
        settle();
    }

    /** The page on show holds the item, is opaque, sits in place with both layouts closed, and nothing else is shown. */
    private void assertShows(int index) {
        PullDownPullUpView page = shown();
        LinearLayout center = (LinearLayout) page.findViewById(R.id.pull_control_center_layout);
        assertEquals("item " + index, ((TextView) center.getChildAt(0)).getText().toString());
        // opaque over the whole page, so the page stacked beneath doesn't show through
        assertEquals(PixelFormat.OPAQUE, center.getBackground().getOpacity());
        // The center layout covers the full page height, so no part of a page underneath can show.
        assertEquals(page.getHeight(), center.getHeight());
        assertEquals(index, pager.currentIndex);
        assertEquals(0f, page.getY(), 0f);
        assertEquals(0f, page.getScrollView().getY(), 0f);
        assertEquals(0, page.getTopLayout().getHeight());
        assertEquals(0, page.getBottomLayout().getHeight());
    }

    @Test
    public void pullsPageByPageAndCollapsesAtTheEndOrBelowTheThreshold() {
        assertShows(0);
        drag(5, -50); // opens the bottom layout to 100 px, past height_threashold (80)
        assertShows(1);
        // Only the new page is left after paging; the old one has been removed.
        assertEquals(1, pager.getChildCount());
        drag(5, -50);
        assertShows(2);
        drag(5, -50); // the last item: collapses
        assertShows(2);
        // Pulling down goes back one item.
        drag(5, 50);
        assertShows(1);
        drag(2, -50); // 40 px, below the threshold: collapses
        assertShows(1);
    }

    @Test
    public void pullDownOnTheFirstItemCollapses() {
        // No item comes before the first one, so the pull collapses.
        drag(5, 50);
        assertShows(0);
    }

    @Test
    public void pulledUpOnTheLastItemStaysOnIt() {
        drag(5, -50);
        drag(5, -50);
        // Calling the pull-up handler directly on the last page still leaves index 2 in place.
        pager.viewIsPulledUp();
        settle();
        assertShows(2);
    }

    @Test
    public void cancelledPullCollapsesAndStaysOnThePage() {
        // Even past the threshold, a cancelled gesture collapses without paging.
        drag(5, -50, MotionEvent.ACTION_CANCEL);
        assertShows(0);
        drag(5, -50);
        assertShows(1);
        PullDownPullUpView page = shown();
        // Replaces the touch listener with one that fails on either release callback, proving that
        // a cancel never counts as a release.
        page.getScrollView().setOnTouchListener(new PullDownPullUpOnTouchListener(page.getContext(), page) {
            @Override public void bottomLayoutIsReleased(View view) { fail(); }
            @Override public void topLayoutIsReleased(View view) { fail(); }
        });
        drag(5, 50, MotionEvent.ACTION_CANCEL);
        assertShows(1);
    }

    @Test
    public void collapseRunsItsEndCallback() {
        boolean[] ended = {false};
        // The bottom layout is already closed after setUp, yet collapse must still run its end
        // callback once the animation settles.
        new DimensionAnimation(shown().getBottomLayout(), () -> ended[0] = true).collapse();
        settle();
        assertTrue(ended[0]);
    }
}
