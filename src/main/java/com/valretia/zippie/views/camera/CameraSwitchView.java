/*
 * A text button whose label names the camera the next tap switches to. Each tap flips cameraType
 * between 0 and 1, relabels, and only then tells the listener, so the listener sees the new type.
 * When the panel disables it, the platform delivers it no clicks.
 */
package com.valretia.zippie.views.camera;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Switches between the back camera (type 0) and the front one (type 1) at each tap.
 */
public class CameraSwitchView extends TextView {

    public interface OnCameraTypeChangeListener {
        void onCameraTypeChanged(int cameraType);
    }

    public static final int CAMERA_TYPE_REAR = 0;
    public static final int CAMERA_TYPE_FRONT = 1;

    public int cameraType = CAMERA_TYPE_REAR;
    public OnCameraTypeChangeListener listener;

    public CameraSwitchView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setText("FRONT");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraType = cameraType == CAMERA_TYPE_REAR ? CAMERA_TYPE_FRONT : CAMERA_TYPE_REAR;
                // "FRONT" shows while the rear camera is in use.
                setText(cameraType == CAMERA_TYPE_REAR ? "FRONT" : "BACK");
                if (listener != null) listener.onCameraTypeChanged(cameraType);
            }
        });
    }

    public void setOnCameraTypeChangeListener(OnCameraTypeChangeListener listener) {
        this.listener = listener;
    }
}
