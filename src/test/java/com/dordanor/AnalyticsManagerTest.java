package com.dordanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dordanor.classes.OpenUDID_manager;
import com.dordanor.management.AnalyticsManager;
import com.dordanor.management.GetConfigurationsFromWCF;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    private static JSONObject received() {
        return new GetConfigurationsFromWCF().SendHttpGet("http://localhost:8642/analytics/received");
    }

    private static boolean hasDevice(JSONObject received, String token) throws Exception {
        JSONArray devices = received.getJSONArray("devices");
        for (int i = 0; i < devices.length(); i++) {
            if (token.equals(devices.getJSONObject(i).optString("Token"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void sendsTheRecordAndTheViewCounts() throws Exception {
        StubServer.ensureRunning();
        AnalyticsManager manager = new AnalyticsManager(RuntimeEnvironment.getApplication());
        String item = "AR_" + System.nanoTime();
        manager.sendSocializeViewItemCount(1, "video", item, "");
        manager.sendSocializeViewItemCount(1, "video", item, "");

        String token = OpenUDID_manager.getOpenUDID();
        JSONObject received = received();
        long deadline = System.currentTimeMillis() + 10000;
        while ((!hasDevice(received, token) || received.getJSONObject("counts").optInt(item) < 2)
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            received = received();
        }
        assertTrue(hasDevice(received, token));
        assertEquals(2, received.getJSONObject("counts").getInt(item));
    }
}
