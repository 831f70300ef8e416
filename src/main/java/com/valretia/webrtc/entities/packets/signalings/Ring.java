/*
 * Signaling subtype with no fields; no shorthand constructor, so callers pass every value.
 */
package com.valretia.webrtc.entities.packets.signalings;

public class Ring extends Signaling{
    public Ring(long messageId, String globalMessageId, String sourceId, String destinationId, boolean ack, String callId) {
        super(messageId, globalMessageId, sourceId, destinationId, ack, callId);
    }
}
