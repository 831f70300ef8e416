/*
 * EndCall variant with only the full constructor, so globalMessageId and ack must be given.
 */
package com.valretia.webrtc.entities.packets.signalings;

public class Pickup extends EndCall {
    public Pickup(long messageId, String globalMessageId, String sourceId, String destinationId, boolean ack, String callId) {
        super(messageId, globalMessageId, sourceId, destinationId, ack, callId);
    }
}
