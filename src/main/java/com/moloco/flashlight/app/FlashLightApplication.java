package com.moloco.flashlight.app;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class FlashLightApplication extends Application {
	public enum TrackerName {
		APP_TRACKER
	}

	/**
	 * getTracker holds the lock while it reads and fills this map, which is not safe for
	 * concurrent use.
	 */
	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	// Each tracker is made on its first request and handed out again after that.
	synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker("YOUR_TRACKING_ID"));
		}
		return mTrackers.get(trackerId);
	}
}
