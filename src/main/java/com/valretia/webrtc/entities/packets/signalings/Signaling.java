/*
 * Abstract base for signaling packets, adding a string globalMessageId and a callId to Packet's
 * fields. The shorthand constructors in subclasses fill globalMessageId with an empty string, and
 * Ack also leaves callId null.
 */
package com.valretia.webrtc.entities.packets.signalings;

import com.valretia.webrtc.entities.packets.Packet;

public abstract class Signaling extends Packet {
    public final String globalMessageId;
    public final String callId;

    public Signaling(long messageId, String globalMessageId, String sourceId, String destinationId, boolean ack, String callId) {
        super(messageId, sourceId, destinationId, ack);
        this.globalMessageId = globalMessageId;
        this.callId = callId;
    }

    public String getCallId() {
        return callId;
    }

    public String getGlobalMessageId() {
        return globalMessageId;
    }
}
