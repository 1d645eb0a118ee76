/*
 * Drives the device camera's flash as a torch for the owning activity. onCameraFlash opens the
 * camera on first use, attaches its preview to the activity's surface and sets torch mode;
 * offCameraFlash switches torch mode off on an already open camera; release frees the camera so
 * the next on call opens it again.
 */
package com.moloco.flashlight.app;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraFlashConnector {
    Camera mCamera = null;
    FlashLightActivity mActivity = null;
    SurfaceHolder mSurfaceHolder = null;

    public CameraFlashConnector(FlashLightActivity activity) {
        mActivity = activity;
    }

    public void release()
    {
        if (mCamera != null) {
            mCamera.release();
        }
        // Clearing the field makes getCamera open a fresh camera on the next request instead of
        // reusing a released one.
        mCamera = null;
    }

    private boolean hasFlashLight() {
        return mActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    // Opens the camera lazily and starts the preview on the activity's surface.
    private Camera getCamera() {
        if(mCamera == null) {
            mCamera = Camera.open();
            try {
                mCamera.setPreviewDisplay(mActivity.getSurfaceHolder());
            } catch (IOException ie) {
                ie.printStackTrace();
            }
            mCamera.startPreview();
        }
        return mCamera;
    }

    public void onCameraFlash() {
        // Resets any torch already set before applying it again.
        offCameraFlash();
        if (hasFlashLight()) {
            Camera.Parameters parameters = getCamera().getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            // mCamera is non-null here because getCamera above stored the opened camera in it.
            mCamera.setParameters(parameters);
        }
    }

    public void offCameraFlash() {
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            // Only a camera in torch mode gets new parameters, so calling this while the flash is
            // already off changes nothing.
            if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(parameters);
            }
        }
    }

}
