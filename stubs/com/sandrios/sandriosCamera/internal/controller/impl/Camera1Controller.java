// Stand-in for sandrios camera's com.sandrios.sandriosCamera.internal.controller.impl.Camera1Controller (a camera, not served): opens no camera, so no preview or frame ever arrives and nothing is recorded.
package com.sandrios.sandriosCamera.internal.controller.impl;

import android.os.Bundle;

import com.sandrios.sandriosCamera.internal.configuration.ConfigurationProvider;
import com.sandrios.sandriosCamera.internal.controller.CameraController;
import com.sandrios.sandriosCamera.internal.controller.view.CameraView;

import java.io.File;

public class Camera1Controller implements CameraController<Integer> {

    final CameraView cameraView;
    final ConfigurationProvider configurationProvider;

    public Camera1Controller(CameraView cameraView, ConfigurationProvider configurationProvider) {
        this.cameraView = cameraView;
        this.configurationProvider = configurationProvider;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * No camera is open, so no photo is taken.
     */
    @Override
    public void takePhoto() {
    }

    /**
     * No camera is open: the view hears that recording failed.
     */
    @Override
    public void startVideoRecord() {
        cameraView.onVideoRecordError();
    }

    @Override
    public void stopVideoRecord() {
    }

    @Override
    public void switchCamera(Integer cameraId) {
    }

    @Override
    public void setFlashMode(int flashMode) {
    }

    /**
     * Nothing was recorded, so there is no file.
     */
    @Override
    public File getOutputFile() {
        return null;
    }
}
