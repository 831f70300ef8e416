/*
 * Contract for one peer call. It covers setup with a signaling URL and a video flag, outgoing and
 * incoming offers, answers, remote ICE candidates, DTMF, mic and camera control and video output.
 * WebRTCCallEvents reports local ICE candidates and descriptions, ICE state, stats, camera events
 * and timeouts.
 */
package com.valretia.webrtc.base;

import com.valretia.webrtc.entities.WebRTCCallInfo;

import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.VideoRenderer;

public interface WebRTCCall {
    /**
     * These events hand out local SDP and ICE candidates, which the caller must pass to signaling.
     */
    interface WebRTCCallEvents {
        void onIceCandidate(String endCallReason, IceCandidate candidate);

        void onIceConnected(String endCallReason);

        void onIceDisconnected(String endCallReason);

        void onPeerConnectionError(String endCallReason, String message);

        void onLocalDescription(String endCallReason, SessionDescription sdp);

        void onPeerConnectionStatsReady(String endCallReason, StatsReport[] report);

        void onCameraOpen(String endCallReason);

        void onCameraClose(String endCallReason);

        void onCameraError(String endCallReason);

        void onCameraSwitchDone(String endCallReason, int cameraId);

        void onCameraSwitchError(String endCallReason);

        void onTimeOut(String endCallReason);

        void onIceFailed(String endCallReason);
    }

    void addRemoteIceCandidate(IceCandidate candidate);

    void init(String signalingUrl, boolean isVideoMode);

    void call(WebRTCCallInfo info);

    String getCallId();

    /**
     * Takes the remote SessionDescription together with whether the call was accepted.
     */
    void receiveAnswerCall(SessionDescription sdi, boolean isAccepted);

    void sendDtmf(char key);

    void acceptCall(boolean isAccepted);

    void release();

    void setMicEnable(boolean enable);

    void setCameraEnable(boolean enable);

    boolean isMicEnable();

    boolean isCameraEnable();

    void switchCamera();

    int getCamera();

    boolean isInitiator();

    boolean isTalked();

    boolean isCalled();

    boolean isVideo();


    void incomingCall(WebRTCCallInfo info, SessionDescription sdi);

    boolean isAcceptVideo();

    /**
     * Returns an EglBase.Context that can be passed to TextureViewRenderer.init as the shared
     * context.
     */
    EglBase.Context getContextRenderVideo();

    void setOutputVideo(VideoRenderer.Callbacks localRender, VideoRenderer.Callbacks remoteRender);

    void removeOutputVideo();

    WebRTCCallInfo getCallInfo();

    String getClientId();
}
