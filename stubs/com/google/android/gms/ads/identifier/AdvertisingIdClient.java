// Stand-in for Play services' advertising id client: one random id per run, ad tracking not limited.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
	private static final Info sInfo = new Info();

	public static Info getAdvertisingIdInfo(Context context)
			throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
		// Allowed on the main thread, unlike Play services.
		return sInfo;
	}

	public static class Info {
		private final String mId = UUID.randomUUID().toString();

		public String getId() {
			return mId;
		}

		public boolean isLimitAdTrackingEnabled() {
			return false;
		}
	}
}
