/*
 * Abstract base for full-screen camera screens: a subclass supplies the camera controller and an
 * overlay view, and this class hosts the preview and reports device rotation. onCreate builds the
 * controller first, then the layout, then asks the subclass for its overlay. The controller later
 * pushes its preview back through setCameraPreview. Accelerometer readings, listened to only
 * between onResume and onPause, become sensorPosition and degrees, which go to onScreenRotation
 * and are read back through the CameraView getters.
 */
package com.valretia.zippie.activities;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.views.camera.AspectFrameLayout;
import com.sandrios.sandriosCamera.internal.configuration.ConfigurationProvider;
import com.sandrios.sandriosCamera.internal.controller.CameraController;
import com.sandrios.sandriosCamera.internal.controller.view.CameraView;
import com.sandrios.sandriosCamera.internal.utils.Size;
import com.sandrios.sandriosCamera.internal.utils.Utils;

import io.miltec.vodi.R;

@SuppressWarnings("deprecation")
public abstract class BaseVodiNativeCameraActivity<CameraId> extends
        BaseActivityWithApplication
        implements ConfigurationProvider,
        CameraView,
        SensorEventListener {

    public SensorManager sensorManager;
    /**
     * Both sensorPosition and degrees stay -1 until the first accelerometer reading falls in one
     * of the four zones.
     */
    public int sensorPosition = -1;
    public int degrees = -1;
    /**
     * Holds 546 or 273 from the default-orientation check in onCreate, or stays 0 otherwise.
     * onSensorChanged treats 0 like any value other than 273.
     */
    public int deviceDefaultOrientation;
    /**
     * When true, onResume skips resuming the controller and registering the sensor listener.
     */
    public boolean isFinished;
    public CameraController<CameraId> cameraController;
    public ViewGroup userContainer;
    public AspectFrameLayout previewContainer;

    public BaseVodiNativeCameraActivity() {
        degrees = -1;
        isFinished = false;
        sensorManager = null;
    }

    /**
     * Replaces whatever is in the overlay container with the subclass view. It needs userContainer
     * already looked up, so it runs last in onCreate.
     */
    private void setUserContent() {
        userContainer.removeAllViews();
        userContainer.addView(getUserContentView(LayoutInflater.from(this), userContainer));
    }

    public abstract CameraController<CameraId> createCameraController(CameraView cameraView, ConfigurationProvider configurationProvider);

    public abstract View getUserContentView(LayoutInflater inflater, ViewGroup container);

    public abstract void onScreenRotation(int degrees);

    public void onCameraControllerReady() {}

    public void onProcessBundle(Bundle savedInstanceState){}

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    /**
     * The controller is created and given the saved state before the layout exists, so it must not
     * touch the preview containers before setCameraPreview. onProcessBundle runs before
     * setUserContent so a subclass can restore state that its overlay depends on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cameraController = createCameraController(this, this);
        cameraController.onCreate(savedInstanceState);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // you have two choices : Configuration.ORIENTATION_LANDSCAPE or Configuration.ORIENTATION_PORTRAIT
        int defaultOrientation = Utils.getDeviceDefaultOrientation(this);
        if (defaultOrientation == 2) {
            deviceDefaultOrientation = 546;
        } else if (defaultOrientation == 1) {
            deviceDefaultOrientation = 273;
        }
        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.generic_camera_layout);
        getWindow().setBackgroundDrawable(null);
        previewContainer = findViewById(R.id.previewContainer);
        userContainer = findViewById(R.id.userContainer);
        onProcessBundle(savedInstanceState);
        setUserContent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cameraController.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        cameraController.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isFinished) {
            cameraController.onResume();
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Only accelerometer events are handled (type 1, the sensor registered in onResume). When |x|
     * is under 4, the sign of y picks 90 or 270; otherwise, when |y| is under 4, the sign of x
     * picks 0 or 180. Example with deviceDefaultOrientation 273: x=0.3, y=9.7 gives sensorPosition
     * 90 and degrees 0. If neither band matches, as with x=5, y=5, both fields keep their last
     * values and onScreenRotation still gets the old degrees, which is -1 before any match.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        synchronized (this) {
            if (event.sensor.getType() == 1) {
                float x;
                x = event.values[0];
                if (x < 4.0F && event.values[0] > -4.0F) {
                    if (event.values[1] > 0.0F) {
                        sensorPosition = 90;
                        degrees = deviceDefaultOrientation != 273 ? 90 : 0;
                    } else if (event.values[1] < 0.0F) {
                        sensorPosition = 270;
                        degrees = deviceDefaultOrientation != 273 ? 270 : 180;
                    }
                } else if (event.values[1] < 4.0F && event.values[1] > -4.0F) {
                    if (event.values[0] > 0.0F) {
                        sensorPosition = 0;
                        degrees = deviceDefaultOrientation == 273 ? 90 : 180;
                    } else if (event.values[0] < 0.0F) {
                        sensorPosition = 180;
                        degrees = deviceDefaultOrientation == 273 ? 270 : 0;
                    }
                }
                onScreenRotation(degrees);
            }
        }
    }

    /**
     * onCameraControllerReady fires before the null checks, so it runs even when no preview is
     * attached. The ratio is height over width: a 1920x1080 size gives 0.5625.
     */
    public final void setCameraPreview(View preview, Size previewSize) {
        onCameraControllerReady();
        if (previewContainer != null && preview != null && previewSize != null) {
            previewContainer.removeAllViews();
            previewContainer.addView(preview);
            previewContainer.setAspectRatio((double) previewSize.getHeight() / (double) previewSize.getWidth());
        }
    }

    public final void clearCameraPreview() {
        if (previewContainer != null) {
            previewContainer.removeAllViews();
        }
    }

    public final CameraController<CameraId> getCameraController() {
        return cameraController;
    }

    @Override
    public final int getDegrees() {
        return degrees;
    }

    @Override
    public final int getSensorPosition() {
        return sensorPosition;
    }
}
