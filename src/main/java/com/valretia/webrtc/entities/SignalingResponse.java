package com.valretia.webrtc.entities;

import com.valretia.webrtc.enums.SignalingResponseType;

/**
 * Server response carried by an Info signaling: its type (null for an unknown code) and message.
 */
public class SignalingResponse {
    public final SignalingResponseType type;
    public final String message;

    public SignalingResponse(SignalingResponseType type, String message) {
        this.type = type;
        this.message = message;
    }

    public SignalingResponseType getType() {
        return type;
    }
}
