/*
 * Unlike Packet, this class is not abstract, so it can be created directly as well as extended by
 * IceServerQuery and ResourceQuery.
 */
package com.valretia.webrtc.entities.packets.queries;

import com.valretia.webrtc.entities.packets.Packet;

public class Query extends Packet {
    public Query(long messageId, String sourceId, String destinationId, boolean ack) {
        super(messageId, sourceId, destinationId, ack);
    }
}
