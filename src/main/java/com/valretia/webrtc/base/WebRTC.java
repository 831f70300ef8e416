/*
 * Top-level call API for the app. It covers login and logout with Credentials, placing, accepting
 * and closing calls, mic and camera control, camera switching and attaching video renderers.
 * WebRTCEvents reports login state, call progress (ring, incoming, calling, talking, terminal,
 * failed, cancel), peer state, stats and camera events. Events are set through setEvent.
 */
package com.valretia.webrtc.base;

import com.valretia.webrtc.entities.Credentials;
import com.valretia.webrtc.entities.WebRTCCallInfo;
import com.valretia.webrtc.enums.CallCancelReason;
import com.valretia.webrtc.enums.CallFailReason;
import com.valretia.webrtc.enums.CallTerminalReason;

import org.webrtc.StatsReport;
import org.webrtc.VideoRenderer;

public interface WebRTC {
    void setEvent(WebRTCEvents event);

    boolean isLoggedIn();

    void login(Credentials credentials);

    void logout();

    void call(String callId, String requestId, boolean isVideo);

    void refreshIceServer();

    /**
     * Declares a checked Exception, so callers must catch or rethrow it.
     */
    void closeCall(String endCallReason) throws Exception;

    void acceptCall(String acceptContent, boolean isVideo);

    void setMicEnable(String endCallReason, boolean enable);

    void setCameraEnable(String endCallReason, boolean enable);

    void switchCamera(String endCallReason);

    WebRTCCallInfo getCurrentCall();

    /**
     * Takes VideoRenderer.Callbacks, which TextureViewRenderer implements, for the local and
     * remote video.
     */
    void setOutputVideo(VideoRenderer.Callbacks localRender, VideoRenderer.Callbacks remoteRender);

    void callInit();

    int getCamera();

    boolean isMicEnable();

    boolean isCameraEnable();

    void removeOutputVideo(String endCallReason);

    /**
     * Terminal, failure and cancel events carry a reason enum alongside the call id.
     */
    interface WebRTCEvents {
        void onLogin();

        void onLogout();

        void onRing(String callId);

        void onIncoming(String signalingServerUrl, WebRTCCallInfo callInfo);

        void onCalling(String callId);

        void onTalking(String callId, boolean isStartPeerConnection);

        void onTerminal(String callId, CallTerminalReason reason);

        void onFailed(String callId, CallFailReason reason);

        void onCancel(String callId, CallCancelReason reason);

        void onStatsReport(String callId, StatsReport[] reports);

        void onPeerFailed(String endCallReason);

        void onPeerConnected(String endCallReason);

        void onPeerDisconnected(String endCallReason);

        void onCallExisted();

        void onCameraOpened(String endCallReason);

        void onCameraClosed(String endCallReason);

        void onCameraSwitchDone(String endCallReason, int cameraId);

        void onCameraSwitchError(String endCallReason);

        void onCameraError(String endCallReason);

        void onRemoteCameraChange(String endCallReason, boolean cameraOn);

    }
}
