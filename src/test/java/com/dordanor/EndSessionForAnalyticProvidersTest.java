/*
 * Checks that EndSessionForAnalyticProviders goes through its providers in order. A GOOGLE entry
 * gets an APP_BACKGROUND event whose category is the app label, and the "localytics" entry ends
 * one Flurry session. The unknown "other" type stops the loop, so the later GOOGLE tracker is
 * never created.
 */
package com.dordanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.dordanor.management.EndSessionForAnalyticProviders;
import com.dordanor.providers.AnalyticsProvider;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EndSessionForAnalyticProvidersTest {

    @Test
    public void signalsEachProviderInOrderUntilAnUnknownType() {
        Application app = RuntimeEnvironment.getApplication();
        // The count of ended sessions is compared with this starting value rather than with zero.
        int flurryBefore = FlurryAgent.getEndedSessions();

        new EndSessionForAnalyticProviders(app, new AnalyticsProvider[] {
                new AnalyticsProvider("GOOGLE", "UA-END-1"),
                new AnalyticsProvider("localytics", "flurry-key"),
                new AnalyticsProvider("other", ""),
                new AnalyticsProvider("GOOGLE", "UA-END-2") });

        GoogleAnalytics analytics = GoogleAnalytics.getInstance(app);
        // The first hit sent on the first GOOGLE entry's tracker.
        Map<String, String> hit = analytics.trackers.get("UA-END-1").hits.get(0);
        assertEquals("APP_BACKGROUND", hit.get("action"));
        assertEquals(app.getString(app.getApplicationInfo().labelRes), hit.get("category"));
        // Exactly one more ended session, from the "localytics" entry.
        assertEquals(flurryBefore + 1, FlurryAgent.getEndedSessions());
        // No tracker for the entry after "other" shows that processing stopped there.
        assertFalse(analytics.trackers.containsKey("UA-END-2"));
    }
}
