/*
 * Abstract Signaling base shared by Busy, Bye, Cancel, Pickup, Reject and TimeOut, adding no
 * fields.
 */
package com.valretia.webrtc.entities.packets.signalings;

public abstract class EndCall extends Signaling {
    public EndCall(long messageId, String globalMessageId, String sourceId, String destinationId, boolean ack, String callId) {
        super(messageId, globalMessageId, sourceId, destinationId, ack, callId);
    }

    /**
     * Defaults globalMessageId to an empty string and ack to true, the same defaults the other
     * shorthand constructors use.
     */
    public EndCall(long messageId, String sourceId, String destinationId, String callId){
        this(messageId, "", sourceId, destinationId, true, callId);
    }
}
