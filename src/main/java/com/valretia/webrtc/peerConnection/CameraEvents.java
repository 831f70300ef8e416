package com.valretia.webrtc.peerConnection;

/**
 * Events of the local camera. The camera is named by its facing, Camera.CameraInfo.CAMERA_FACING_FRONT
 * or CAMERA_FACING_BACK.
 */
public interface CameraEvents {
    void onCameraOpened();

    void onCameraClosed();

    void onCameraError();

    void onCameraSwitchDone(int cameraFacing);

    void onCameraSwitchError();
}
