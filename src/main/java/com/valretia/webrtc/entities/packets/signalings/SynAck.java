/*
 * Signaling that carries a second numeric id, messageIdSynAck, beside Packet's own messageId. Both
 * are longs fixed at construction.
 */
package com.valretia.webrtc.entities.packets.signalings;

public class SynAck extends Signaling {
    public final long messageIdSynAck;

    public SynAck(long messageId, String globalMessageId, String sourceId, String destinationId, boolean ack, String callId, long messageIdSynAck) {
        super(messageId, globalMessageId, sourceId, destinationId, ack, callId);
        this.messageIdSynAck = messageIdSynAck;
    }

    public long getMessageIdSynAck() {
        return messageIdSynAck;
    }
}
