/*
 * Extends CallController with video: starting and accepting calls with a video flag, choosing,
 * enabling and switching the camera, and attaching or removing WebRTC renderers for the local and
 * peer streams. It also exposes the WebRTC EGL context and a logout.
 */
package app.call.api.control;

import com.valretia.zippie.calling.base.models.BaseCallInfo;

import org.webrtc.EglBase;
import org.webrtc.VideoRenderer;

public interface VideoCallController<T extends BaseCallInfo> extends CallController<T> {
    void startVideoCall(String callId, String phoneStandard, String contactName);

    void acceptCall(String callId, boolean isVideoCall);

    EglBase.Context getEglContext();

    int getCamera();

    boolean isCameraEnable();

    void setCameraEnable(String callId, boolean isEnable);

    void switchCamera(String callId);

    void setOutputVideo(VideoRenderer.Callbacks localOutput, VideoRenderer.Callbacks peerOutput);

    void removeOutputVideo(String tag);

    void logout();
}
