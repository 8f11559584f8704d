/*
 * Checks that constructing AnalyticsManager sends a device record to the local test server,
 * holding the app GUID, the package name and the OpenUDID token. After the token held in memory is
 * cleared, a second construction must send a second record with the same token, which shows the
 * token is kept across runs. devices polls the server's list of received records, and newRun
 * resets the static token by reflection.
 */
package com.dordanor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dordanor.classes.OpenUDID_manager;
import com.dordanor.management.AnalyticsManager;
import com.dordanor.management.GetConfigurationsFromWCF;
import com.lanlelor.android.lebanonnews.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    /** The device records with this token that the analytics stand-in holds, once there are count. */
    private static List<JSONObject> devices(String token, int count) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        // Polls for at most 10 s and then returns whatever was found, so the assertions report any
        // shortfall.
        long deadline = System.currentTimeMillis() + 10000;
        while (found.size() < count && System.currentTimeMillis() < deadline) {
            // Lets work queued on the main looper run between polls.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            // The server returns its whole list each time, so matches are counted afresh on every
            // pass.
            found.clear();
            JSONArray all = new GetConfigurationsFromWCF()
                    .SendHttpGet("http://localhost:8642/analytics/received").getJSONArray("devices");
            for (int i = 0; i < all.length(); i++) {
                // Only records with this token count, so records from other runs are ignored.
                if (token.equals(all.getJSONObject(i).optString("Token"))) {
                    found.add(all.getJSONObject(i));
                }
            }
        }
        return found;
    }

    /** A new run: the token in memory is gone. */
    private static void newRun() throws Exception {
        Field inMemory = OpenUDID_manager.class.getDeclaredField("openUDID");
        inMemory.setAccessible(true);
        // The field is static, so the instance argument is null.
        inMemory.set(null, null);
    }

    @Test
    public void sendsTheDeviceRecordWithATokenKeptAcrossRuns() throws Exception {
        StubServer.ensureRunning();
        Application app = RuntimeEnvironment.getApplication();
        newRun();
        new AnalyticsManager(app);
        // Read after the first construction, which creates the token.
        String token = OpenUDID_manager.getOpenUDID();
        List<JSONObject> sent = devices(token, 1);
        assertEquals(1, sent.size());
        assertEquals(app.getString(R.string.app_guid), sent.get(0).getString("GUID"));
        assertEquals(app.getPackageName(), sent.get(0).getString("BundleName"));

        newRun();
        new AnalyticsManager(app);
        // Two records with the first token mean the second run reused it rather than making a new
        // one.
        assertEquals(2, devices(token, 2).size());
    }
}
