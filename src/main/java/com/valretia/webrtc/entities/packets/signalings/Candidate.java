/*
 * Signaling that carries a single WebRTC IceCandidate, stored as given and exposed through
 * getIceCandidate.
 */
package com.valretia.webrtc.entities.packets.signalings;

import org.webrtc.IceCandidate;

public class Candidate extends Signaling {
    public final IceCandidate iceCandidate;

    public Candidate(long messageId, String globalMessageId, String sourceId, String destinationId, boolean ack, String callId, IceCandidate iceCandidate) {
        super(messageId, globalMessageId, sourceId, destinationId, ack, callId);
        this.iceCandidate = iceCandidate;
    }

    public IceCandidate getIceCandidate() {
        return iceCandidate;
    }

    /**
     * Shorthand constructor: globalMessageId becomes an empty string and ack becomes true; every
     * other argument is forwarded unchanged to the full constructor.
     */
    public Candidate(long messageId, String sourceId, String destinationId, String callId, IceCandidate iceCandidate) {
        this(messageId, "", sourceId, destinationId, true, callId, iceCandidate);
    }
}
