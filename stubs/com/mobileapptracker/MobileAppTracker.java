// Stand-in for the MobileAppTracker attribution service: keeps what it is given and writes each
// session to the log instead of sending it.
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class MobileAppTracker {
	private static MobileAppTracker sInstance;
	private String mAdvertiserId, mReferralSource, mGoogleAdId;
	private boolean mExistingUser, mLimitAdTracking;

	public static synchronized void init(Context context, String advertiserId, String conversionKey) {
		sInstance = new MobileAppTracker();
		sInstance.mAdvertiserId = advertiserId;
	}

	public static synchronized MobileAppTracker getInstance() {
		return sInstance;
	}

	public void setReferralSources(Activity activity) {
		mReferralSource = activity.getCallingPackage();
	}

	public void setExistingUser(boolean existingUser) {
		mExistingUser = existingUser;
	}

	public synchronized void setGoogleAdvertisingId(String adId, boolean limitAdTracking) {
		mGoogleAdId = adId;
		mLimitAdTracking = limitAdTracking;
	}

	public synchronized void measureSession() {
		Log.i("MobileAppTracker", "session " + mAdvertiserId + " referral=" + mReferralSource + " existing="
				+ mExistingUser + " adId=" + mGoogleAdId + " limitAdTracking=" + mLimitAdTracking);
	}
}
