/*
 * Packet subtype that adds nothing and passes all four values up.
 */
package com.valretia.webrtc.entities.packets;

public class Pong extends Packet {
    public Pong(long messageId, String sourceId, String destinationId, boolean ack) {
        super(messageId, sourceId, destinationId, ack);
    }
}
