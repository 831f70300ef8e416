/*
 * Signaling that carries a SignalingResponse alongside the usual ids. It has only the full
 * constructor, so callers must give globalMessageId and ack explicitly.
 */
package com.valretia.webrtc.entities.packets.signalings;

import com.valretia.webrtc.entities.SignalingResponse;

public class Info extends Signaling {
    public final SignalingResponse response;

    public Info(long messageId, String globalMessageId, String sourceId, String destinationId, boolean ack, String callId, SignalingResponse response) {
        super(messageId, globalMessageId, sourceId, destinationId, ack, callId);
        this.response = response;
    }

    public SignalingResponse getResponse() {
        return response;
    }
}
