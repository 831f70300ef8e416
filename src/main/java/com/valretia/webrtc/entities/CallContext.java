/*
 * Read-only contract for a call's client id, client phone number and whether the call carries
 * video.
 */
package com.valretia.webrtc.entities;

public interface CallContext {

    String getClientId();

    String getClientPhoneNumber();

    boolean isVideo();
}
