/*
 * Shows a full-screen torch screen whose two buttons switch the camera flash on and off through a
 * CameraFlashConnector, and reports lifecycle events to analytics and attribution services.
 * onCreate saves the system screen brightness, sets up tracking, looks up the views and builds the
 * connector. onResume and onPause both force the flash off and send an event. onStop restores the
 * saved brightness and may release the camera. mStatus holds the last requested flash state and
 * decides which button is visible.
 */
package com.moloco.flashlight.app;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.facebook.AppEventsLogger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.mobileapptracker.MobileAppTracker;
import com.tjeannin.apprate.AppRate;

import java.io.IOException;

public class FlashLightActivity extends Activity {
	CameraFlashConnector mCamera;
	Button mPowerOnButton, mPowerOffButton;
	RelativeLayout mScreenLayout;
	Integer mStoreBrightness;
	SurfaceHolder mSurfaceHolder;
	SurfaceView mSurfaceView;

    /**
     * True while the flash was last switched on; setFlashOn keeps it and the visible button in
     * step.
     */
    boolean mStatus = false;

    /**
     * Read by CameraFlashConnector when it opens the camera, so it only has a surface after
     * onCreate has set mSurfaceHolder.
     */
    public SurfaceHolder getSurfaceHolder() {
    	return mSurfaceHolder;
    }
    
    public MobileAppTracker mobileAppTracker = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // Must come before setContentView, since window features cannot be requested once content
	    // is set.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    try {
	    	// Reads the system-wide value, 0 to 255, which onStop later applies to this window.
	    	mStoreBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
	    } catch (Settings.SettingNotFoundException e) {
	    	e.printStackTrace();
	    }
		setContentView(R.layout.activity_flash);
		
		MobileAppTracker.init(getApplicationContext(), "YOUR_ADVERTISER_ID", "YOUR_CONVERSION_KEY");
		mobileAppTracker = MobileAppTracker.getInstance();
		mobileAppTracker.setReferralSources(this);
		boolean isExistingUser = false;
		if (isExistingUser) {
			mobileAppTracker.setExistingUser(true);
		}

		// Retrieve the Google advertising id on a background thread
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// getAdvertisingIdInfo blocks and must not run on the main thread; on any of
					// the caught failures the tracker simply gets no advertising id.
					AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
					mobileAppTracker.setGoogleAdvertisingId(adInfo.getId(), adInfo.isLimitAdTrackingEnabled());
				} catch(IOException e) {
				} catch(GooglePlayServicesNotAvailableException e2) {
				} catch(GooglePlayServicesRepairableException ge) {
				}
			}
		}).start();
	    
		mScreenLayout = findViewById(R.id.screenview);
		mSurfaceView = findViewById(R.id.surfaceview);
		mSurfaceHolder = mSurfaceView.getHolder();
		mPowerOnButton = findViewById(R.id.button_on);
		mPowerOnButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The on button is shown only while the flash is on, so pressing it turns the
				// flash off; the off button below does the reverse.
				setFlashOn(false);
            }
        });
		mPowerOffButton = findViewById(R.id.button_off);
		mPowerOffButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setFlashOn(true);
			}
		});

		new AppRate(this)
		.setMinDaysUntilPrompt(7)
		.setMinLaunchesUntilPrompt(10)
		.init();
		
		// The connector is created here so the button handlers, which call setFlashOn, never see
		// a null mCamera.
		getCamera();
	}

    private CameraFlashConnector getCamera() {
        if (mCamera == null) {
            mCamera = new CameraFlashConnector(this);
        }
        return mCamera;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

	@Override
	protected void onResume() {
		super.onResume();
		mobileAppTracker.measureSession();
        // Recreates the connector when onStop has released and cleared it.
        getCamera();
        mScreenLayout.setBackgroundColor(Color.BLACK);
		// Starts each visible session with the flash off and the off button shown.
		setFlashOn(false);
        // Get tracker.
        Tracker t = ((FlashLightApplication) getApplication()).getTracker(
                FlashLightApplication.TrackerName.APP_TRACKER);

        // Build and send an Event.
        t.send(new HitBuilders.EventBuilder()
                .setCategory(getString(R.string.appCategory))
                .setAction(getString(R.string.resumeId))
                .setLabel(getString(R.string.resumeLabel))
                .build());
        AppEventsLogger.activateApp(getApplicationContext(), "YOUR_FACEBOOK_APP_ID");
	}

	@Override
	protected void onPause() {
		super.onPause();
		setFlashOn(false);

        // Get tracker.
        Tracker t = ((FlashLightApplication) getApplication()).getTracker(
                FlashLightApplication.TrackerName.APP_TRACKER);

        // Build and send an Event.
        t.send(new HitBuilders.EventBuilder()
                .setCategory(getString(R.string.appCategory))
                .setAction(getString(R.string.pauseId))
                .setLabel(getString(R.string.pauseLabel))
                .build());
	}
	
    @Override
    protected void onStop() {
        super.onStop();
        // mStoreBrightness stays null if the setting was missing; the brightness is then left as is.
        if (mStoreBrightness != null) {
            setBrightness(mStoreBrightness);
        }
        // On ICE_CREAM_SANDWICH and later the camera is kept while mStatus is true; otherwise the
        // torch is turned off, the camera released and the field cleared, and onResume builds a
        // new connector.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) || !mStatus) {
	        if (mCamera != null) {
	            mCamera.offCameraFlash();
		        mCamera.release();
		        mCamera = null;
	        }
        }
    }

    private void toggleFlash() {
        setFlashOn(!mStatus);
    }

    /**
     * Both branches go through the connector, so mCamera must be non-null here; onCreate and
     * onResume ensure that.
     */
    private void setFlashOn(boolean status) {
    	if (status) {
			mCamera.onCameraFlash();
        } else {
        	mCamera.offCameraFlash();
		}
        // The flag records the request even when the device has no flash and onCameraFlash did
        // nothing.
        mStatus = status;
        setButtonOn(mStatus);
    }
    
    /**
     * Exactly one of the two buttons is visible after each call.
     */
    private void setButtonOn(boolean status) {
    	if (status) {
            mPowerOnButton.setVisibility(View.VISIBLE);
            mPowerOffButton.setVisibility(View.GONE);
        } else {
            mPowerOnButton.setVisibility(View.GONE);
            mPowerOffButton.setVisibility(View.VISIBLE);
        }
    }
	
    private void setBrightness(int brightness) {
    	WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    	// The stored system value, 0 to 255, becomes a window fraction, e.g. 51 gives 0.2f.
    	layoutParams.screenBrightness = brightness/255f;
    	// Setting the attributes back is what applies the change; editing the returned params
    	// alone does not update the window.
    	getWindow().setAttributes(layoutParams);
    }
	
}
