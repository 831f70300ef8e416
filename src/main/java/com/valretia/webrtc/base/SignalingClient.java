/*
 * Declares the signaling transport. It connects to a host and port with authorization values and a
 * secure flag, sends typed call packets and runs a ping cycle. Outcomes come back through
 * SignalingEvents: channel state, send results, pongs, query info and each kind of remote call
 * packet. SignalingParameters carries the retry count, ack wait timeout and ping period given to
 * updateSignalingParameters. The interface alone fixes no threading or call order.
 */
package com.valretia.webrtc.base;

import android.support.annotation.Nullable;

import com.valretia.webrtc.entities.packets.Packet;
import com.valretia.webrtc.entities.packets.Pong;
import com.valretia.webrtc.entities.packets.queries.Query;
import com.valretia.webrtc.entities.packets.queries.QueryInfo;
import com.valretia.webrtc.entities.packets.signalings.Ack;
import com.valretia.webrtc.entities.packets.signalings.Answer;
import com.valretia.webrtc.entities.packets.signalings.Busy;
import com.valretia.webrtc.entities.packets.signalings.Bye;
import com.valretia.webrtc.entities.packets.signalings.CameraOnOff;
import com.valretia.webrtc.entities.packets.signalings.Cancel;
import com.valretia.webrtc.entities.packets.signalings.Candidate;
import com.valretia.webrtc.entities.packets.signalings.Info;
import com.valretia.webrtc.entities.packets.signalings.Offer;
import com.valretia.webrtc.entities.packets.signalings.Pickup;
import com.valretia.webrtc.entities.packets.signalings.Reject;
import com.valretia.webrtc.entities.packets.signalings.Ring;
import com.valretia.webrtc.entities.packets.signalings.TimeOut;

public interface SignalingClient {
    /**
     * Takes the host and port separately, plus both authorization values and whether to use a
     * secure connection.
     */
    void connect(String signalingServerHost, long signalingPort, String authorization, String authorizationId, boolean secure);

    boolean isConnected();

    /**
     * Pairs with onSendPing and onReceivePong in SignalingEvents.
     */
    void startPing();

    void stopPing();

    void sendQuery(Query query);

    void sendOffer(Offer offer);

    void sendAck(Ack ack);

    void sendAnswer(Answer answer);

    void sendBusy(Busy busy);

    void sendBye(Bye bye);

    void sendCameraOnOff(CameraOnOff cameraOnOff);

    void sendCancel(Cancel cancel);

    void sendTimeOut(TimeOut timeOut);

    void sendReject(Reject reject);

    /**
     * Swaps the retry, ack-wait and ping settings on the client.
     */
    void updateSignalingParameters(SignalingParameters parameters);

    void disconnect();

    void release();

    void sendLocalIceCandidate(Candidate candidate);

    interface SignalingEvents {
        void onChannelOpen();

        void onChannelClose();

        /**
         * Reports whether a sent packet succeeded; responsePacket may be null, for example when no
         * reply packet came back.
         */
        void onSendPacketResult(Packet packet, boolean isSuccess, @Nullable Packet responsePacket);

        void onSendPing();

        void onChannelError();

        void onReceiveQueryInfo(QueryInfo queryInfo);

        void onRemoteRing(Ring ring);

        void onRemoteBusy(Busy busy);

        void onReceivePong(Pong pong);

        void onRemoteOfferDescription(Offer offer);

        void onRemoteAnswerDescription(Answer answer);

        void onRemoteIceCandidate(Candidate candidate);

        void onRemoteBye(Bye bye);

        void onRemoteReject(Reject reject);

        void onRemoteCameraChange(CameraOnOff cameraOnOff);

        void onRemoteTimeOut(TimeOut timeOut);

        void onRemoteCancel(Cancel cancel);

        void onReceivePickUp(Pickup pickup);

        void onReceiveInfo(Info info);
    }


    /**
     * Immutable holder whose fields are set once by the constructor; the units of the timeout and
     * period are not stated here.
     */
    class SignalingParameters {
        public final int retryPackageTimes;
        public final int waitForAckTimeOut;
        public final int pingPeriodTimes;

        public SignalingParameters(int retryPackageTimes, int waitForAckTimeOut, int pingPeriodTimes) {
            this.retryPackageTimes = retryPackageTimes;
            this.waitForAckTimeOut = waitForAckTimeOut;
            this.pingPeriodTimes = pingPeriodTimes;
        }
    }
}
