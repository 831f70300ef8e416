package com.valretia.webrtc.peerConnection;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;

/**
 * Events of one peer connection, delivered on the PeerConnectionClient's own thread.
 */
public interface PeerConnectionEvents {
    /**
     * The local offer or answer, once it is set on the connection and may be sent to the peer.
     */
    void onLocalDescription(SessionDescription sdp);

    void onIceCandidate(IceCandidate candidate);

    void onIceCandidatesRemoved(IceCandidate[] candidates);

    void onIceConnected();

    void onIceDisconnected();

    void onIceConnectFailed();

    void onPeerConnectionClosed();

    void onPeerConnectionStatsReady(StatsReport[] reports);

    void onPeerConnectionError(String description);
}
