// Small working replacement for the AppRate library: counts launches and, after enough launches
// and days, asks to rate the app on its store page.
package com.tjeannin.apprate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;

public class AppRate implements DialogInterface.OnClickListener {
	private final Activity mActivity;
	private final SharedPreferences mPrefs;
	private long mMinDays, mMinLaunches;

	public AppRate(Activity activity) {
		mActivity = activity;
		mPrefs = activity.getSharedPreferences("apprate", Activity.MODE_PRIVATE);
	}

	public AppRate setMinDaysUntilPrompt(long minDays) {
		mMinDays = minDays;
		return this;
	}

	public AppRate setMinLaunchesUntilPrompt(long minLaunches) {
		mMinLaunches = minLaunches;
		return this;
	}

	// A dismissed prompt comes back at a later launch; an answered one never does.
	public void init() {
		if (mPrefs.getBoolean("done", false)) {
			return;
		}
		long now = System.currentTimeMillis();
		long first = mPrefs.getLong("first", now);
		long launches = mPrefs.getLong("launches", 0) + 1;
		mPrefs.edit().putLong("first", first).putLong("launches", launches).apply();
		if (launches >= mMinLaunches && now - first >= mMinDays * DateUtils.DAY_IN_MILLIS) {
			new AlertDialog.Builder(mActivity).setTitle("Rate this app")
					.setMessage("If you enjoy this app, please take a moment to rate it.")
					.setPositiveButton("Rate it", this).setNegativeButton("No, thanks", this).show();
		}
	}

	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + mActivity.getPackageName())));
		}
		mPrefs.edit().putBoolean("done", true).apply();
	}
}
