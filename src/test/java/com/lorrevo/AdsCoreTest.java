/*
 * Exercises the ad library's banner and rectangle paths in Robolectric. A screen built on
 * GeneralActivity requests its ads, and listeners set on LORREVO and MPADRect record each load
 * success or failure as text in `events`. waitFor pumps the main looper until an expected event
 * shows up. Ad lists and configuration sit in static database handlers on Constants, which setUp
 * and tearDown null so each test opens its own. One test swaps the default ProxySelector to make
 * the ad service unreachable, and the others drive RectAdsManager and AdvertisementDBHandler
 * directly.
 */
package com.lorrevo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanlelor.android.lebanonnews.R;
import com.lanlelor.android.mpnewstemplate.GeneralActivity;
import com.lorrevo.classes.Advertisement;
import com.lorrevo.classes.BannerCallbacks;
import com.lorrevo.classes.Constants;
import com.lorrevo.classes.LoadingAdsConfigurations;
import com.lorrevo.classes.MPConfigurations;
import com.lorrevo.classes.RectCallbacks;
import com.lorrevo.databases.AdvertisementDBHandler;
import com.lorrevo.management.GetMPConfiguration;
import com.lorrevo.management.LORREVO;
import com.lorrevo.management.MPADRect;
import com.lorrevo.management.RectAdsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import testsupport.StubServer;

/** The banner and rectangle ads fed by the ad configuration stand-in (stubs/server/ads.py). */
@RunWith(RobolectricTestRunner.class)
public class AdsCoreTest {

    /** A list screen as GeneralActivity builds it: the search screen's layout and its ad layout. */
    public static class Screen extends GeneralActivity {
        @Override
        protected int getLayoutResourceId() {
            // activity_search holds the ad_layout that the banner tests look into.
            return R.layout.activity_search;
        }
    }

    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Every opened controller is kept so closeScreens can take each one through pause, stop and
     * destroy.
     */
    private final List<ActivityController<Screen>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StubServer.ensureRunning();
        Constants.adb = null; // a new application: its databases are opened afresh
        Constants.cdb = null;
        MPADRect.destroyAd(); // statics outlive a test: drop a rect ad that an earlier test left loaded
        // Only load results are recorded. Rect events carry a "rect" prefix so both kinds can
        // share one list and still be told apart.
        LORREVO.setListener(new BannerCallbacks() {
            public void AdRequested(String name) { }
            public void LoadSucceeded(String name) { events.add("loaded " + name); }
            public void LoadFailed(String name) { events.add("failed " + name); }
            public void AdClicked(String name) { }
        });
        MPADRect.setListener(new RectCallbacks() {
            public void RectAdRequested(String name) { }
            public void RectLoadSucceeded(String name) { events.add("rect loaded " + name); }
            public void RectLoadFailed(String name) { events.add("rect failed " + name); }
            public void RectAdClicked(String name) { }
        });
    }

    @After
    public void tearDown() {
        // Drops the unreachable proxy that secondStartWithTheServiceUnreachableServesTheStoredAds
        // installs, so later tests are not routed to it.
        ProxySelector.setDefault(null);
        closeScreens();
        LORREVO.setListener(null);
        MPADRect.setListener(null);
        Constants.adb = null; // the next test's application opens its own
        Constants.cdb = null;
    }

    private void closeScreens() {
        for (ActivityController<Screen> screen : screens) {
            // Runs the Android lifecycle order, so each screen gets its normal teardown callbacks.
            screen.pause().stop().destroy();
        }
        screens.clear();
    }

    private Screen openScreen() {
        ActivityController<Screen> screen = Robolectric.buildActivity(Screen.class).setup();
        screens.add(screen);
        return screen.get();
    }

    /**
     * Fails with "timed out" once 15 seconds pass with the condition still false, idling the main
     * looper every 20 ms until then.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void bannerLoadsIntoTheScreensAdLayoutAfterItsFirstProviderFails() throws Exception {
        Screen screen = openScreen();
        waitFor(() -> events.contains("loaded Facebook"));

        // 320x50 lists admob with no ad unit (fails), then Facebook
        assertEquals(Arrays.asList("failed admob", "loaded Facebook"), events);
        ViewGroup adLayout = screen.findViewById(R.id.ad_layout);
        // One child only, the Facebook AdView: the failed admob attempt left no view behind.
        assertEquals(1, adLayout.getChildCount());
        assertTrue(adLayout.getChildAt(0) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void rectAdFillsTheGivenLayoutAndDestroyAdEmptiesIt() throws Exception {
        Screen screen = openScreen();
        FrameLayout adRow = new FrameLayout(screen);
        // The rect view has to be set before requestRectAd, because that is the layout the loaded
        // ad fills.
        screen.setCurrentRectView(adRow);
        screen.requestRectAd();
        waitFor(() -> events.contains("rect loaded admob"));

        assertTrue(events.contains("rect failed Facebook"));
        assertEquals(1, adRow.getChildCount());
        // destroyAd takes the loaded ad out of the row, so its child count goes from 1 to 0.
        MPADRect.destroyAd();
        assertEquals(0, adRow.getChildCount());
    }

    @Test
    public void rectRestartAfterTheListRanOutDoesNotOutliveDestroy() {
        // A handler built here and put on Constants.adb gives RectAdsManager a one-entry list:
        // Facebook at 300x250 with empty keys.
        Constants.adb = new AdvertisementDBHandler(RuntimeEnvironment.getApplication(), null, null,
                Constants.DATABASE_VERSION);
        Constants.adb.replaceAllAds(Collections.singletonList(new Advertisement("Facebook", "", "", "", "300x250")));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RectAdsManager manager = new RectAdsManager(activity, new FrameLayout(activity));
        manager.setAdsListener(new RectCallbacks() {
            public void RectAdRequested(String name) { }
            public void RectLoadSucceeded(String name) { }
            public void RectLoadFailed(String name) { events.add("rect failed " + name); }
            public void RectAdClicked(String name) { }
        });
        manager.loadAd();
        shadowOf(Looper.getMainLooper()).idle(); // Facebook fails, the list's end: a restart is due in a second
        manager.destroy();
        // The two idle seconds pass the restart's due time. Only the one failure may appear,
        // proving destroy cancelled the restart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Collections.singletonList("rect failed Facebook"), events);
    }

    @Test
    public void secondStartWithTheServiceUnreachableServesTheStoredAds() throws Exception {
        openScreen();
        waitFor(() -> events.contains("loaded Facebook"));
        // Configuration version 1, module version 1, and both change flags false.
        assertEquals("1 1 false false", configurationAnswer());

        // restart the application with the ad service out of reach
        closeScreens();
        // Closing and nulling both handlers plays a fresh application start, so the next screen
        // reopens them from the stored data.
        Constants.adb.close();
        Constants.cdb.close();
        Constants.adb = null;
        Constants.cdb = null;
        // Every URI is sent to an HTTP proxy at localhost port 1, where connecting fails, so the
        // ad service cannot be reached.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("localhost", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        events.clear();
        Screen screen = openScreen();
        waitFor(() -> events.contains("loaded Facebook"));

        // The banner still loads from the ads stored by the first start.
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.ad_layout)).getChildCount());
        // unreachable: the stored configuration, nothing changed
        assertEquals("1 1 false false", configurationAnswer());
    }

    /** What GetMPConfiguration answers now: the versions and the two flags. */
    private String configurationAnswer() throws InterruptedException {
        // A one-element array lets the anonymous callback hand its text back to this method.
        final String[] answer = new String[1];
        new GetMPConfiguration(RuntimeEnvironment.getApplication(), new LoadingAdsConfigurations() {
            public void NewAdsModuleLoaded() { }

            public void ConfigurationsLoaded(MPConfigurations c, Boolean changed, Boolean moduleChanged) {
                // Joins the two versions and the two flags with spaces, for example "1 1 false
                // false".
                answer[0] = c.getConfigurationVersion() + " " + c.getAdsModuleVersion() + " " + changed + " " + moduleChanged;
            }
        }).execute();
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void getAllAdsAnswersTheStoredAdsOfOneSizeInListOrderOrNull() {
        AdvertisementDBHandler adb = new AdvertisementDBHandler(RuntimeEnvironment.getApplication(), null, null,
                Constants.DATABASE_VERSION);
        // Three entries, two of them 320x50 with another size between them, so the check can show
        // size filtering and order together.
        adb.replaceAllAds(Arrays.asList(new Advertisement("Inmobi", "a", "b", "", "320x50"),
                new Advertisement("admob", "c", "", "", "300x250"),
                new Advertisement("Facebook", "d", "", "", "320x50")));

        // Only the 320x50 entries come back, in the order they were stored.
        Advertisement[] banners = adb.getAllAds("320x50");
        assertArrayEquals(new String[]{"Inmobi", "Facebook"},
                new String[]{banners[0].getTypeName(), banners[1].getTypeName()});
        assertEquals(2, banners.length);
        // A size with no stored ads gives null, not an empty array.
        assertNull(adb.getAllAds("728x90"));

        // replaceAllAds drops the earlier list entirely, so 320x50 now finds nothing.
        adb.replaceAllAds(Collections.singletonList(new Advertisement("admob", "e", "", "", "728x90")));
        assertNull(adb.getAllAds("320x50"));
        assertEquals("e", adb.getAllAds("728x90")[0].getKey1());
    }
}
