/*
 * A QueryInfo reply that also carries a list of WebRTC PeerConnection.IceServer entries. The
 * constructor stores the list reference as given, so any later change the caller makes to that
 * list shows through getIceServers.
 */
package com.valretia.webrtc.entities.packets.queries;

import com.valretia.webrtc.entities.QueryResponse;

import java.util.List;

import org.webrtc.PeerConnection;

public class IceServerInfo extends QueryInfo {
    public final List<PeerConnection.IceServer> iceServers;

    public IceServerInfo(long messageId, String sourceId, String destinationId, boolean ack, QueryResponse response, List<PeerConnection.IceServer> iceServers) {
        super(messageId, sourceId, destinationId, ack, response);
        this.iceServers = iceServers;
    }

    public List<PeerConnection.IceServer> getIceServers() {
        return iceServers;
    }
}
