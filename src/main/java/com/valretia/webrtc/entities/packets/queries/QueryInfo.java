/*
 * Packet that adds a QueryResponse, fixed at construction. IceServerInfo extends it to put a list
 * of ICE servers beside the same response.
 */
package com.valretia.webrtc.entities.packets.queries;

import com.valretia.webrtc.entities.QueryResponse;
import com.valretia.webrtc.entities.packets.Packet;

public class QueryInfo extends Packet {
    public final QueryResponse response;

    public QueryInfo(long messageId, String sourceId, String destinationId, boolean ack, QueryResponse response) {
        super(messageId, sourceId, destinationId, ack);
        this.response = response;
    }

    public QueryResponse getResponse() {
        return response;
    }
}
