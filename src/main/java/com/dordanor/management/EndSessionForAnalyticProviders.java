/*
 * Ends the analytics session for each configured provider as soon as it is constructed. Providers
 * are walked in array order. A "GOOGLE" provider sends an APP_BACKGROUND event through a tracker
 * built from its TypeKey, and a "localytics" provider calls FlurryAgent.onEndSession. providerId
 * is shared state: getProviderId sets it and initializeProviders reads it.
 */
package com.dordanor.management;

import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dordanor.providers.AnalyticsProvider;

public class EndSessionForAnalyticProviders {


	private AnalyticsProvider[] analyticProviders;
	private int providerId;
	private Context mContext;

public EndSessionForAnalyticProviders(Context context, AnalyticsProvider[] providers){

	analyticProviders = providers;
	mContext = context;
	getProviderId();

}
	
	public void getProviderId() {
		if (analyticProviders != null && analyticProviders.length > 0) {
			for (int i = 0; i < analyticProviders.length; i++) {

				if (analyticProviders[i].TypeName.equals("GOOGLE")) {
					providerId = 0;
				} else if (analyticProviders[i].TypeName.equals("localytics")) {
					providerId = 1;

				} else {
					// Matching is case-sensitive, and the first provider that matches neither name
					// ends the loop, so providers after it are never handled.
					break;
				}

				initializeProviders(analyticProviders[i]);
			}

		}
	}
	
	public void initializeProviders(AnalyticsProvider provider) {
		switch (providerId) {
		case 0:
			Tracker tracker = GoogleAnalytics.getInstance(mContext).newTracker(
					provider.TypeKey);
			// The event category is the app's label resource, so every report from one app carries
			// the same category.
			tracker.send(new HitBuilders.EventBuilder()
					.setCategory(
							mContext.getString(mContext.getApplicationInfo().labelRes))
					.setAction("APP_BACKGROUND").build());
			
			Log.i("", "google analytics sent the background");

			break;
		case 1:

			FlurryAgent.onEndSession(mContext);

			break;
		}
	}
}
