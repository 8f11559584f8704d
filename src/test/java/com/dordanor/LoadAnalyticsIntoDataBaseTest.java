/*
 * Robolectric tests for how LoadAnalyticsIntoDataBase fills an Analytics record and the stored
 * country, with and without location permission and with and without a platform geocoder. Each
 * test builds its loader through loader(), whose callback appends to reports and fromUpdates, so
 * the assertions read records in the order they were delivered. setUp turns on the network
 * provider and gives it a last known fix at 33.89, 35.50 before every test. The country is looked
 * up later than the record, so tests poll DordaNorUtils with await until it appears.
 */
package com.dordanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.dordanor.classes.Analytics;
import com.dordanor.classes.Globals;
import com.dordanor.management.DordaNorUtils;
import com.dordanor.management.LoadAnalyticsIntoDataBase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGeocoder;

import testsupport.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoadAnalyticsIntoDataBaseTest {

    /** A platform geocoder that knows Beirut and Paris. */
    @Implements(Geocoder.class)
    public static class TwoCityGeocoder {
        /**
         * Answering true here makes any Geocoder.isPresent check in the code under test choose the
         * platform geocoder path.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            Address address = new Address(Locale.US);
            // The latitude alone picks the country: 48.85 is above 40 and gives FR, while 33.89
            // gives LB. The longitude and the requested maximum are ignored.
            address.setCountryCode(lat > 40 ? "FR" : "LB");
            return Collections.singletonList(address);
        }
    }

    private Application app;
    private LocationManager manager;
    /**
     * reports and fromUpdates grow together, one entry per callback, so index i of one matches
     * index i of the other.
     */
    private final List<Analytics> reports = new ArrayList<>();
    private final List<Boolean> fromUpdates = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // A load that does not wait for location updates picks up this fix, which is why the
        // permission test expects exactly 33.89 and 35.50.
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, at(33.89, 35.50));
    }

    private static Location at(double lat, double lon) {
        Location loc = new Location(LocationManager.NETWORK_PROVIDER);
        loc.setLatitude(lat);
        loc.setLongitude(lon);
        // Both clocks are stamped so the fix carries current times instead of zero.
        loc.setTime(System.currentTimeMillis());
        loc.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return loc;
    }

    private LoadAnalyticsIntoDataBase loader() {
        LoadAnalyticsIntoDataBase loader = new LoadAnalyticsIntoDataBase(app);
        // The second callback argument tells whether the record came from a location update. The
        // web geocoder test expects true for the second record.
        loader.loaded = (analytics, fromUpdate) -> {
            reports.add(analytics);
            fromUpdates.add(fromUpdate);
        };
        return loader;
    }

    /**
     * await does not fail on timeout; it just stops after 10 s and leaves the failure to the
     * caller's next assertion.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Running the main looper's posted tasks and then sleeping lets work on other threads
            // post its results and have them handled.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Reads the country from the persisted analytics object, not from the records passed to the
     * callback.
     */
    private String storedCountry() {
        return DordaNorUtils.getAnalyticsObject(app).getCountry();
    }

    @Test
    public void withoutPermissionTheRecordHasNoPlace() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        loader().getDataWithoutLocationToDataBase();

        // The record is read right after the call returns, so the callback must have fired
        // synchronously by then.
        Analytics record = reports.get(0);
        assertEquals(0, record.getGeoLatitude(), 0);
        assertEquals(0, record.getGeoLongitude(), 0);
        assertEquals("", record.getCountry());
    }

    @Test
    @Config(shadows = TwoCityGeocoder.class)
    public void withPermissionThePlatformGeocoderNamesTheCountry() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        loader().getDataWithoutLocationToDataBase();

        assertEquals(33.89, reports.get(0).getGeoLatitude(), 1e-9);
        assertEquals(35.50, reports.get(0).getGeoLongitude(), 1e-9);
        // The country arrives after the record, so the test polls until the shadow geocoder's LB
        // answer is stored. It then checks that OLD_COUNTRY holds the same value.
        await(() -> "LB".equals(storedCountry()));
        assertEquals("LB", storedCountry());
        assertEquals("LB", DordaNorUtils.GetInfo(app, Globals.OLD_COUNTRY));
    }

    @Test
    public void withoutPlatformGeocoderLocationUpdatesAskTheWebGeocoder() throws Exception {
        StubServer.ensureRunning();
        // With no platform geocoder the loader has to use the web geocoder path.
        ShadowGeocoder.setIsPresent(false);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The loader is only constructed; no load method is called, so both records in this test
        // come from the simulated location updates.
        loader();

        shadowOf(manager).simulateLocation(at(33.89, 35.50));
        await(() -> "LB".equals(storedCountry()));
        assertEquals("LB", storedCountry());

        // Moves the main looper's clock 61 seconds forward before the second fix at the Paris
        // coordinates is simulated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        shadowOf(manager).simulateLocation(at(48.85, 2.35));
        await(() -> "FR".equals(storedCountry()));
        assertEquals("FR", DordaNorUtils.GetInfo(app, Globals.OLD_COUNTRY));

        // Two records, one per simulated fix. The second was built from 48.85 but still carries
        // LB, while the stored country has already moved on to FR.
        assertEquals(2, reports.size());
        assertEquals(true, fromUpdates.get(1));
        assertEquals(48.85, reports.get(1).getGeoLatitude(), 1e-9);
        assertEquals("LB", reports.get(1).getCountry());
        // The check is false next to the cached FR fix (48.86, 2.36) and true back at 33.89,
        // 35.50.
        assertFalse(DordaNorUtils.shouldNotUseOldCachedCountryName(app, at(48.86, 2.36)));
        assertTrue(DordaNorUtils.shouldNotUseOldCachedCountryName(app, at(33.89, 35.50)));
    }
}
