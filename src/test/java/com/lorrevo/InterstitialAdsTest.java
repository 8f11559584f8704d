/*
 * Covers the interstitial ad managers and the html/script banner in Robolectric. The static
 * MPINTERSTITIALADS and MPInterstitialAdsAppOpen are configured, started and asked to load with an
 * activity, while a shared listener records loads, failures, clicks, shows and closes as text.
 * waitFor pumps the main looper until an expected event arrives, and a shown ad is detected as the
 * latest Robolectric dialog being on screen. The counter Utility stores under
 * Constants.INTERSTITIAL_COUNT is read to see when it resets. InterstitialAdsManager,
 * InterstitialManager and AdmobInterstitialManager are also driven by hand, to check the rotation
 * through the ad list and that destroy stops a pending restart.
 */
package com.lorrevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.lorrevo.classes.Advertisement;
import com.lorrevo.classes.BannerCallbacks;
import com.lorrevo.classes.Constants;
import com.lorrevo.classes.InterstitialCallbacks;
import com.lorrevo.databases.AdvertisementDBHandler;
import com.lorrevo.management.AdmobInterstitialManager;
import com.lorrevo.management.InterstitialAdsManager;
import com.lorrevo.management.InterstitialManager;
import com.lorrevo.management.MPINTERSTITIALADS;
import com.lorrevo.management.MPInterstitialAdsAppOpen;
import com.lorrevo.management.Utility;
import com.lorrevo.providers.MpAdvertisement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import testsupport.StubServer;

/** The interstitial managers and the html/script banner, over the ad stand-ins (stubs/). */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsTest {

    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Requests are not recorded, so the event lists hold only outcomes.
     */
    private final InterstitialCallbacks listener = new InterstitialCallbacks() {
        public void InterstitialAdRequested(String name) { }
        public void InterstitialLoadSucceeded(String name) { events.add("loaded " + name); }
        public void InterstitialLoadFailed(String name) { events.add("failed " + name); }
        public void InterstitialAdClicked(String name) { events.add("clicked " + name); }
        public void InterstitialShown(String name) { events.add("shown " + name); }
        public void InterstitialClosed(String name) { events.add("closed " + name); }
    };
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StubServer.ensureRunning();
        Constants.adb = null; // a new application: its databases are opened afresh
        Constants.cdb = null;
        // restart clears the static state, so settings and managers from an earlier test are gone;
        // tearDown repeats it for the next test.
        MPINTERSTITIALADS.restart();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        MPINTERSTITIALADS.restart();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Allows 30 seconds here, twice the 15 used in the banner tests.
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static boolean adShowing() {
        // A shown interstitial appears as a dialog. The result is false when no dialog was ever
        // created.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    private int count() {
        // Reads the persisted count, which outlives MPINTERSTITIALADS.restart.
        return Utility.GetIntInfo(activity, Constants.INTERSTITIAL_COUNT);
    }

    @Test
    public void withoutTheCounterTheFirstLoadingProviderShowsAtOnce() throws Exception {
        MPINTERSTITIALADS.setListener(listener);
        MPINTERSTITIALADS.start(activity);
        // With no counter set, the first provider that loads is shown straight away.
        MPINTERSTITIALADS.loadNewAd(activity);
        waitFor(() -> events.contains("shown Admob Interstitial"));

        // FullScreen lists Facebook with no placement (fails), then admob
        assertEquals("[failed Facebook Interstitial, loaded Admob Interstitial, shown Admob Interstitial]",
                events.toString());
        // Dismissing and then idling the looper is what delivers the closed event.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("closed Admob Interstitial"));
    }

    @Test
    public void withTheCounterTheAdShowsOnlyAfterTheCountedCallsAndTheCountSurvivesARestart() throws Exception {
        MPINTERSTITIALADS.setLoadAdsWithCounter(true);
        MPINTERSTITIALADS.setCount(3);
        MPINTERSTITIALADS.setListener(listener);
        MPINTERSTITIALADS.start(activity);
        MPINTERSTITIALADS.loadNewAd(activity); // before the configuration: served once it arrives
        waitFor(() -> events.contains("loaded Admob Interstitial"));
        MPINTERSTITIALADS.loadNewAd(activity);
        MPINTERSTITIALADS.loadNewAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // Three calls under a count of 3 leave the stored count at 3 with nothing shown.
        assertEquals(3, count());
        assertFalse(adShowing());

        // the application starts again: the count is kept, and the next call shows
        MPINTERSTITIALADS.restart();
        // Only the statics are reset, so the stored 3 carries over. The next call shows the ad and
        // the count goes back to 0.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MPINTERSTITIALADS.setLoadAdsWithCounter(true);
        MPINTERSTITIALADS.setCount(3);
        MPINTERSTITIALADS.setListener(listener);
        MPINTERSTITIALADS.start(activity);
        MPINTERSTITIALADS.loadNewAd(activity);
        waitFor(() -> events.contains("shown Admob Interstitial"));
        assertTrue(adShowing());
        assertEquals(0, count());

        // a size change drops the manager: a shown report at the count then is ignored
        MPINTERSTITIALADS.setSize("320x50");
        Utility.AddIntInfo(activity, Constants.INTERSTITIAL_COUNT, 3);
        // Passes as long as the shown report is handled without a manager to act on.
        MPINTERSTITIALADS.interstitialIsShown(activity);
    }

    @Test
    public void loadButDontShowKeepsTheAdForShowAdWithoutCounter() throws Exception {
        // With this flag a load keeps the ad instead of showing it. showAdWithoutCounter then
        // shows it at once.
        MPINTERSTITIALADS.setLoadAdsButDontShow(true);
        MPINTERSTITIALADS.setListener(listener);
        MPINTERSTITIALADS.start(activity);
        MPINTERSTITIALADS.loadNewAd(activity);
        waitFor(() -> events.contains("loaded Admob Interstitial"));
        assertFalse(adShowing());

        MPINTERSTITIALADS.showAdWithoutCounter(activity);
        assertTrue(adShowing());
        assertTrue(events.contains("shown Admob Interstitial"));
    }

    @Test
    public void appOpenInterstitialLoadsReportsDidLoadAdAndShows() throws Exception {
        MPInterstitialAdsAppOpen.setListener(listener);
        MPInterstitialAdsAppOpen.start(activity);
        MPInterstitialAdsAppOpen.loadNewAd(activity);
        waitFor(() -> events.contains("loaded Admob Interstitial"));
        assertTrue(MPInterstitialAdsAppOpen.didLoadAd());
        assertFalse(adShowing());

        MPInterstitialAdsAppOpen.showAd();
        assertTrue(adShowing());
        assertEquals("[loaded Admob Interstitial, shown Admob Interstitial]", events.toString());
        assertFalse(MPInterstitialAdsAppOpen.didLoadAd()); // an interstitial shows once

        // the screen closes and another opens: a new manager serves it
        MPInterstitialAdsAppOpen.destroy();
        ShadowDialog.getLatestDialog().dismiss();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        events.clear();
        MPInterstitialAdsAppOpen.loadNewAd(activity);
        waitFor(() -> events.contains("loaded Admob Interstitial"));
        MPInterstitialAdsAppOpen.showAd();
        assertTrue(adShowing());
    }

    @Test
    public void interstitialAdsManagerLoadsTheListAndShows() throws Exception {
        // Building the manager is enough to start through the list: Facebook fails and Admob is
        // shown.
        InterstitialAdsManager manager = new InterstitialAdsManager(activity);
        manager.setInterstitialListener(listener);
        waitFor(() -> events.contains("shown Admob Interstitial"));
        assertTrue(events.contains("failed Facebook Interstitial"));
        assertTrue(adShowing());

        // the timer moving on while Facebook is pending starts no second rotation
        events.clear();
        // The list is reloaded, then the iterator is advanced twice while Facebook is pending.
        // Only one load and one show may follow.
        manager.getDataIntoIterator();
        manager.iterateThroughAds();
        manager.iterateThroughAds();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[loaded Admob Interstitial, shown Admob Interstitial]", events.toString());

        // the list runs out (AdFalcon, then the end) and destroy follows: no restart a second later
        manager.iterateThroughAds();
        manager.iterateThroughAds();
        // Destroy comes after the list has run out. Two idle seconds then prove no restart fires.
        manager.destroy();
        events.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("[]", events.toString());
    }

    @Test
    public void interstitialManagerRunsOneTimerOnARepeatedLoadAndNothingAfterDestroy() {
        // A list built here holds Admob with a unit id first and Facebook with no ids second.
        Constants.adb = new AdvertisementDBHandler(activity, null, null, Constants.DATABASE_VERSION);
        Constants.adb.replaceAllAds(Arrays.asList(new Advertisement("Admob Interstitial", "unit", "", "", "FullScreen"),
                new Advertisement("Facebook Interstitial", "", "", "", "FullScreen")));
        InterstitialManager manager = new InterstitialManager(activity);
        manager.setInterstitialListener(listener);
        manager.loadAd("FullScreen");
        manager.loadAd("FullScreen"); // again, as on a second resume: the first tick loads Admob
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[loaded Admob Interstitial, shown Admob Interstitial]", events.toString());

        manager.iterateThroughAds(); // Facebook, the last entry, fails: a restart is due in a second
        shadowOf(Looper.getMainLooper()).idle();
        // Destroying before the restart that is due in a second means the two idle seconds bring
        // no events.
        manager.destroy();
        events.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("[]", events.toString());
    }

    @Test
    public void admobInterstitialManagerShowsOnLoadOnlyAtCountSevenElseOnShowAd() throws Exception {
        // At a stored count of 7 the ad is shown as soon as it loads, and showing it resets the
        // count to 0.
        Utility.AddIntInfo(activity, Constants.INTERSTITIAL_COUNT, 7);
        new AdmobInterstitialManager(activity, "unit").loadBanner();
        waitFor(InterstitialAdsTest::adShowing);
        assertEquals(0, count()); // reset once shown
        ShadowDialog.getLatestDialog().dismiss();

        AdmobInterstitialManager manager = new AdmobInterstitialManager(activity, "unit");
        // With the count now 0 the second manager only loads. Nothing shows until showAd is
        // called.
        manager.loadBanner();
        waitFor(() -> manager.admobInterstitial.isLoaded());
        assertFalse(adShowing());
        manager.showAd();
        assertTrue(adShowing());
    }

    @Test
    public void mpAdvertisementShowsItsScriptInAWebViewAndAnEmptyScriptFails() {
        final List<String> banner = new ArrayList<>();
        BannerCallbacks callbacks = new BannerCallbacks() {
            public void AdRequested(String name) { banner.add("requested " + name); }
            public void LoadSucceeded(String name) { banner.add("loaded " + name); }
            public void LoadFailed(String name) { banner.add("failed " + name); }
            public void AdClicked(String name) { banner.add("clicked " + name); }
        };
        FrameLayout layout = new FrameLayout(activity);
        String script = "<html><body><script>document.write('ad')</script></body></html>";
        // The script is loaded into a WebView that is added to `layout`, with JavaScript enabled.
        MpAdvertisement ad = new MpAdvertisement(activity, script, 0, layout);
        ad.setProviderCallbacks(callbacks);
        ad.initializeBanner();

        WebView webView = (WebView) layout.getChildAt(0);
        assertEquals(script, shadowOf(webView).getLastLoadDataWithBaseURL().data);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // The shadow WebView loads nothing, so onPageFinished is called by hand to play the page
        // finishing, which reports the load.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, null);
        assertEquals("[requested html/script, loaded html/script]", banner.toString());

        banner.clear();
        MpAdvertisement empty = new MpAdvertisement(activity, "", 0, new FrameLayout(activity));
        empty.setProviderCallbacks(callbacks);
        empty.initializeBanner();
        // An empty script reports a failure and no request at all.
        assertEquals("[failed html/script]", banner.toString());
    }
}
