/*
 * Robolectric tests that start FlashLightActivity from the app's launcher intent and check its
 * screen, torch, lifecycle, usage logging and rate prompt. setUp reports a camera flash before
 * each test, and launch() builds and resumes the activity. Assertions read the activity's
 * package-visible button, layout and camera fields directly. Camera state comes from Robolectric's
 * camera shadow, and analytics, attribution and app-event traffic is read back from ShadowLog by
 * tag.
 */
package com.moloco.flashlight.app;

import static android.hardware.Camera.Parameters.FLASH_MODE_OFF;
import static android.hardware.Camera.Parameters.FLASH_MODE_TORCH;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.provider.Settings;
import android.view.View;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

/**
 * Instrumenting the AppRate package makes its System.currentTimeMillis calls read Robolectric's
 * clock, which is how ShadowSystemClock.advanceBy moves the prompt's day count in the last two
 * tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.tjeannin.apprate")
public class FlashLightActivityTest {
	private final Application mApp = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Every test except noCameraIsOpenedWithoutAFlash needs this feature; that test turns it
		// off again before launching.
		shadowOf(mApp.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
	}

	private ActivityController<FlashLightActivity> launch() {
		Intent intent = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
		// Fails if the manifest's launcher entry points at another activity; setup() then runs
		// create, start, postCreate and resume and makes the window visible.
		assertEquals(FlashLightActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(FlashLightActivity.class, intent).setup();
	}

	/**
	 * Exactly one button is visible: the on button while the torch is lit and the off button while
	 * it is dark, so a click always lands on the button for the current state.
	 */
	private void assertShows(FlashLightActivity activity, boolean on) {
		assertEquals(on ? View.VISIBLE : View.GONE, activity.mPowerOnButton.getVisibility());
		assertEquals(on ? View.GONE : View.VISIBLE, activity.mPowerOffButton.getVisibility());
	}

	@Test
	public void startsDarkWithOnlyTheOffButton() {
		FlashLightActivity activity = launch().get();
		assertTrue(activity.getApplication() instanceof FlashLightApplication);
		assertEquals(0xFF000000, ((ColorDrawable) activity.mScreenLayout.getBackground()).getColor());
		assertShows(activity, false);
		// The camera is opened only on the first click, not at launch.
		assertNull(activity.mCamera.mCamera);
	}

	@Test
	public void offButtonLightsTheTorchAndOnButtonTurnsItOff() {
		FlashLightActivity activity = launch().get();
		activity.mPowerOffButton.performClick();
		Camera camera = activity.mCamera.mCamera;
		// Lighting the torch must also attach the preview to the activity's surface and start it,
		// not only set the flash mode.
		assertSame(activity.getSurfaceHolder(), shadowOf(camera).getPreviewDisplay());
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals(FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		assertShows(activity, true);

		// Turning off keeps the same Camera object and only resets the flash mode; the camera is
		// released later, at stop.
		activity.mPowerOnButton.performClick();
		assertEquals(FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		assertShows(activity, false);
	}

	@Test
	public void noCameraIsOpenedWithoutAFlash() {
		shadowOf(mApp.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
		FlashLightActivity activity = launch().get();
		activity.mPowerOffButton.performClick();
		assertNull(activity.mCamera.mCamera);
	}

	@Test
	public void leavingTurnsOffAndReleasesAndReturningStartsDark() {
		// The setting runs from 0 to 255, so 51 becomes the 0.2 window brightness asserted after
		// stop (51 / 255 = 0.2).
		Settings.System.putInt(mApp.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
		ActivityController<FlashLightActivity> controller = launch();
		FlashLightActivity activity = controller.get();
		activity.mPowerOffButton.performClick();
		Camera camera = activity.mCamera.mCamera;
		// Pause must switch the flash off while the camera is still held; only stop releases it.
		controller.pause();
		assertEquals(FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		controller.stop();
		assertTrue(shadowOf(camera).isReleased());
		assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 0.001f);

		// Coming back through restart shows the dark state again, and the next click opens a new
		// Camera because the old one was released.
		controller.restart().start().resume();
		assertShows(activity, false);
		activity.mPowerOffButton.performClick();
		assertNotSame(camera, activity.mCamera.mCamera);
		assertEquals(FLASH_MODE_TORCH, activity.mCamera.mCamera.getParameters().getFlashMode());
	}

	@Test
	public void stopsWithoutTheBrightnessSetting() {
		// No SCREEN_BRIGHTNESS value is stored here, and stop must still finish; the test passes
		// as long as nothing throws.
		launch().pause().stop();
	}

	@Test
	public void resumeAndPauseSendUsageEvents() {
		// setup() resumes once and pause() pauses once, so exactly two hits are logged, in that
		// order; endsWith skips the tracking id that starts each line.
		launch().pause();
		List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("GoogleAnalytics");
		assertEquals(2, hits.size());
		assertTrue(hits.get(0).msg.endsWith("{category=flashlight, action=resume, label=app resumed}"));
		assertTrue(hits.get(1).msg.endsWith("{category=flashlight, action=pause, label=app paused}"));
	}

	@Test
	public void resumesMeasureSessionsWithTheAdvertisingId() throws Exception {
		ActivityController<FlashLightActivity> controller = launch();
		String adId = "adId=" + AdvertisingIdClient.getAdvertisingIdInfo(mApp).getId();
		List<ShadowLog.LogItem> sessions;
		// The id may reach a session only some time after a resume, so the loop keeps pausing and
		// resuming 10 ms apart until the latest session carries it or 100 sessions are logged.
		do {
			Thread.sleep(10);
			controller.pause().resume();
			sessions = ShadowLog.getLogsForTag("MobileAppTracker");
		} while (!sessions.get(sessions.size() - 1).msg.contains(adId) && sessions.size() < 100);
		assertTrue(sessions.get(sessions.size() - 1).msg.contains(adId));
		// The assertion requires one app activation for every measured session.
		assertEquals(sessions.size(), ShadowLog.getLogsForTag("AppEventsLogger").size());
	}

	/**
	 * Each launch builds a new activity and counts as one more launch for the rate prompt; the
	 * result is the latest dialog any of them showed, or null if none did.
	 */
	private AlertDialog launchTimes(int times) {
		for (int i = 0; i < times; i++) {
			launch();
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void asksToBeRatedAtTheTenthLaunch() {
		launch();
		// The first launch stores the start time; seven days later, launches 2 to 9 show nothing
		// and launch 10 must show the prompt.
		ShadowSystemClock.advanceBy(Duration.ofDays(7));
		assertNull(launchTimes(8));
		assertTrue(launchTimes(1).isShowing());
	}

	@Test
	public void asksToBeRatedOnlyAfterSevenDays() {
		launch();
		// After six days, launches 2 to 10 show nothing even though ten launches are reached; one
		// more day lets launch 11 show it.
		ShadowSystemClock.advanceBy(Duration.ofDays(6));
		assertNull(launchTimes(9));
		ShadowSystemClock.advanceBy(Duration.ofDays(1));
		assertTrue(launchTimes(1).isShowing());
	}
}
