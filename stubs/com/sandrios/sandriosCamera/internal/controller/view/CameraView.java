// Stand-in for sandrios camera's com.sandrios.sandriosCamera.internal.controller.view.CameraView (camera, not served): the screen a camera controller reports to.
package com.sandrios.sandriosCamera.internal.controller.view;

import android.app.Activity;
import android.view.View;

import com.sandrios.sandriosCamera.internal.utils.Size;

public interface CameraView {

    Activity getActivity();

    void updateCameraPreview(Size size, View cameraPreview);

    void updateUiForMediaAction(int mediaAction);

    void updateCameraSwitcher(int numberOfCameras);

    void releaseCameraPreview();

    void onPhotoTaken();

    void onVideoRecordStart(int width, int height);

    void onVideoRecordStop();

    void onVideoRecordError();
}
