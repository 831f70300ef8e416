/*
 * Query subtype that adds no fields and forwards every value unchanged to Packet.
 */
package com.valretia.webrtc.entities.packets.queries;

public class ResourceQuery extends Query {
    public ResourceQuery(long messageId, String sourceId, String destinationId, boolean ack) {
        super(messageId, sourceId, destinationId, ack);
    }
}
