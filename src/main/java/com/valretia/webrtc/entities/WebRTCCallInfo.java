/*
 * Immutable implementation of CallContext. The constructor stores the client id, client phone
 * number and video flag in public final fields, and each interface method returns its matching
 * field unchanged.
 */
package com.valretia.webrtc.entities;

public class WebRTCCallInfo implements CallContext {
    public final String clientId;
    public final String clientPhoneNumber;
    public final boolean isVideo;

    public WebRTCCallInfo(String clientId, String clientPhoneNumber, boolean isVideo) {
        this.clientId = clientId;
        this.clientPhoneNumber = clientPhoneNumber;
        this.isVideo = isVideo;
    }

    @Override
    public String getClientId() {
        return clientId;
    }

    @Override
    public String getClientPhoneNumber() {
        return clientPhoneNumber;
    }

    @Override
    public boolean isVideo() {
        return isVideo;
    }
}
