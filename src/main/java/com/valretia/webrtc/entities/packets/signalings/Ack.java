/*
 * Signaling that holds the global id string of the message it acknowledges. Its constructor fixes
 * globalMessageId to an empty string, destination and callId to null, and ack to false.
 */
package com.valretia.webrtc.entities.packets.signalings;

public class Ack extends Signaling {
    public final String globalMessageIdAck;

    public Ack(long messageId, String sourceId, String globalMessageIdAck) {
        super(messageId, "", sourceId, null, false, null);
        this.globalMessageIdAck = globalMessageIdAck;
    }

    public String getGlobalMessageIdAck() {
        return globalMessageIdAck;
    }
}
