/*
 * EndCall variant with no fields; the four-argument constructor takes EndCall's defaults of an
 * empty globalMessageId and ack true.
 */
package com.valretia.webrtc.entities.packets.signalings;

public class Bye extends EndCall {
    public Bye(long messageId, String globalMessageId, String sourceId, String destinationId, boolean ack, String callId) {
        super(messageId, globalMessageId, sourceId, destinationId, ack, callId);
    }

    public Bye(long messageId, String sourceId, String destinationId, String callId) {
        super(messageId, sourceId, destinationId, callId);
    }
}
