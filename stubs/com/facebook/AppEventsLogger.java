// Stand-in for Facebook's app events: writes each app activation to the log instead of sending it.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
	public static void activateApp(Context context, String applicationId) {
		Log.i("AppEventsLogger", "activateApp " + applicationId + " " + context.getPackageName());
	}
}
