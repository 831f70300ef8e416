// Stand-in for sandrios camera's com.sandrios.sandriosCamera.internal.controller.CameraController (camera, not served): what a camera screen asks of its camera.
package com.sandrios.sandriosCamera.internal.controller;

import android.os.Bundle;

import java.io.File;

public interface CameraController<CameraId> {

    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onDestroy();

    void takePhoto();

    void startVideoRecord();

    void stopVideoRecord();

    void switchCamera(CameraId cameraId);

    void setFlashMode(int flashMode);

    File getOutputFile();
}
