// Stand-in for Google Analytics' GoogleAnalyticsTracker (an outside analytics service, not to be had
// here): the members the app calls, reporting nothing.
package com.google.android.apps.analytics;

import android.content.Context;

public class GoogleAnalyticsTracker {

	private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();

	public static GoogleAnalyticsTracker getInstance() {
		return instance;
	}

	public void startNewSession(String accountId, int dispatchPeriod, Context context) {
	}

	public void trackPageView(String page) {
	}

	public void stopSession() {
	}
}
