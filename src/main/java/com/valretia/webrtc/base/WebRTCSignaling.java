/*
 * Maps call actions onto signaling packets. Each send method takes the callId and clientId of the
 * call it targets. SDP and ICE candidates are passed as WebRTC library types. It also covers login
 * state and credentials, ICE server queries, packet resend and queue clearing, and
 * SignalingClient.SignalingParameters. WebRTCSignalingEvent reports login, server open time, send
 * results and each kind of remote packet.
 */
package com.valretia.webrtc.base;

import com.valretia.webrtc.entities.Credentials;
import com.valretia.webrtc.entities.packets.queries.IceServerInfo;
import com.valretia.webrtc.entities.packets.signalings.Answer;
import com.valretia.webrtc.entities.packets.signalings.Busy;
import com.valretia.webrtc.entities.packets.signalings.Bye;
import com.valretia.webrtc.entities.packets.signalings.CameraOnOff;
import com.valretia.webrtc.entities.packets.signalings.Cancel;
import com.valretia.webrtc.entities.packets.signalings.Candidate;
import com.valretia.webrtc.entities.packets.signalings.Offer;
import com.valretia.webrtc.entities.packets.signalings.Pickup;
import com.valretia.webrtc.entities.packets.signalings.Reject;
import com.valretia.webrtc.entities.packets.signalings.Ring;
import com.valretia.webrtc.entities.packets.signalings.Signaling;
import com.valretia.webrtc.entities.packets.signalings.TimeOut;

import java.util.Date;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public interface WebRTCSignaling {
    boolean isLoggedIn();

    void setCredentials(Credentials credentials);

    Credentials getCredentials();

    void login(Credentials credentials);

    void logout();

    /**
     * The callId and clientId here and in the other send methods identify which call and peer the
     * packet belongs to.
     */
    void sendTimeOut(String callId, String clientId);

    void resendPacketFailed();

    void clearPacketQueue();

    void fallBack();

    void sendQueryIceServer();

    /**
     * Sends a local SessionDescription as an offer, with the video flag.
     */
    void sendOffer(SessionDescription sessionDescription, boolean isVideo, String callId, String clientId);

    void sendBye(String callId, String clientId);

    /**
     * Takes the same parameter holder SignalingClient uses.
     */
    void updateSignalingParameters(SignalingClient.SignalingParameters signalingParameters);

    void sendBusy(String callId, String clientId);

    void sendAnswer(SessionDescription sessionDescription, boolean isVideo, String callId, String clientId);

    void sendCameraOnOff(boolean enable, String callId, String clientId);

    void sendReject(String callId, String clientId);

    void sendCandidate(IceCandidate candidate, String callId, String clientId);

    void sendCancel(String callId, String clientId);

    void release();

    interface WebRTCSignalingEvent {
        void onLoggedIn();

        void onLogout();

        /**
         * Carries the Date of the packet that reported the server open.
         */
        void onServerOpened(Date packageDate);

        /**
         * Reports whether a sent Signaling packet succeeded.
         */
        void onSendSignalingResult(final Signaling signaling, final boolean isSuccess);

        void onRemoteTimeOut(final TimeOut timeOut);

        void onRemoteBusy(final Busy busy);

        void onRemoteOffer(final Offer offer);

        void onRemoteBye(final Bye bye);

        void onRemoteAnswer(final Answer answer);

        void onRemoteReject(final Reject reject);

        void onRemoteCameraChange(final CameraOnOff cameraOnOff);

        void onRemoteCandidate(final Candidate candidate);

        /**
         * Delivers the reply to sendQueryIceServer.
         */
        void onReceiveIceServer(final IceServerInfo iceServerInfo);

        void onRemoteRing(final Ring ring);

        void onReceivePickup(final Pickup pickup);

        void onRemoteCancel(final Cancel cancel);
    }
}
