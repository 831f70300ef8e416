// Stand-in for WebRTC's org.webrtc.Camera1Enumerator (the device's cameras, which this host has none of): a front and a back camera whose capturer tells its events handler that it opens, closes and switches, and captures nothing.
package org.webrtc;

import java.util.Collections;
import java.util.List;

public class Camera1Enumerator implements CameraEnumerator {

    private static final String FRONT = "Camera 1, Facing front, Orientation 270";
    private static final String BACK = "Camera 0, Facing back, Orientation 90";

    public Camera1Enumerator(boolean captureToTexture) {
    }

    @Override
    public String[] getDeviceNames() {
        return new String[] {FRONT, BACK};
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return FRONT.equals(deviceName);
    }

    @Override
    public boolean isBackFacing(String deviceName) {
        return BACK.equals(deviceName);
    }

    /** No capture formats: the stand-in cameras make no frames. */
    @Override
    public List<CameraEnumerationAndroid.CaptureFormat> getSupportedFormats(String deviceName) {
        return Collections.emptyList();
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new Capturer(deviceName, eventsHandler);
    }

    private static final class Capturer implements CameraVideoCapturer {
        private final CameraEventsHandler events;
        private String deviceName;
        private boolean capturing;

        Capturer(String deviceName, CameraEventsHandler events) {
            this.deviceName = deviceName;
            this.events = events;
        }

        @Override
        public void initialize(SurfaceTextureHelper helper, android.content.Context context, CapturerObserver observer) {
        }

        @Override
        public void startCapture(int width, int height, int framerate) {
            // Reports the opening and the first frame at once on the caller's thread, where
            // WebRTC's capturer reports them later from its camera thread; no frame ever reaches
            // the observer.
            capturing = true;
            events.onCameraOpening(deviceName);
            events.onFirstFrameAvailable();
        }

        @Override
        public void stopCapture() {
            if (capturing) {
                capturing = false;
                events.onCameraClosed();
            }
        }

        @Override
        public void changeCaptureFormat(int width, int height, int framerate) {
        }

        @Override
        public void dispose() {
            stopCapture();
        }

        @Override
        public boolean isScreencast() {
            return false;
        }

        @Override
        public void switchCamera(CameraSwitchHandler switchHandler) {
            // Switches even when capture has not started, where WebRTC's capturer reports a switch
            // error instead.
            deviceName = FRONT.equals(deviceName) ? BACK : FRONT;
            switchHandler.onCameraSwitchDone(FRONT.equals(deviceName));
        }
    }
}
