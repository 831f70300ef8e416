/*
 * Query subtype with no fields of its own; all four values go straight to Packet.
 */
package com.valretia.webrtc.entities.packets.queries;

public class IceServerQuery extends Query {
    public IceServerQuery(long messageId, String sourceId, String destinationId, boolean ack) {
        super(messageId, sourceId, destinationId, ack);
    }
}
