package com.valretia.webrtc.entities;

import com.valretia.webrtc.enums.QueryResponseType;

/**
 * Result of a query: its response type (null for an unknown code) and the server's message.
 */
public class QueryResponse {
    public final QueryResponseType type;
    public final String message;

    public QueryResponse(QueryResponseType type, String message) {
        this.type = type;
        this.message = message;
    }

    public QueryResponseType getType() {
        return type;
    }
}
