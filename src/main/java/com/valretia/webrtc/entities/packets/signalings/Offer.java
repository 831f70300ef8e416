/*
 * Signaling that carries a WebRTC SessionDescription, a video flag and a phone number string, all
 * final and set once by the constructor.
 */
package com.valretia.webrtc.entities.packets.signalings;

import org.webrtc.SessionDescription;

public class Offer extends Signaling {
    public final SessionDescription sdp;
    public final boolean isVideo;
    public final String phoneNumber;

    public Offer(long messageId, String globalMessageId, String sourceId, String destinationId, boolean ack, String callId, SessionDescription sdp, boolean isVideo, String phoneNumber) {
        super(messageId, globalMessageId, sourceId, destinationId, ack, callId);
        this.sdp = sdp;
        this.isVideo = isVideo;
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public SessionDescription getSdp() {
        return sdp;
    }

    public boolean isVideo() {
        return isVideo;
    }

    /**
     * Shorthand constructor: globalMessageId defaults to an empty string and ack to true; sdp,
     * isVideo and phoneNumber are forwarded unchanged to the full constructor.
     */
    public Offer(long messageId, String sourceId, String destinationId, String callId, SessionDescription sdp, boolean isVideo, String phoneNumber){
        this(messageId, "", sourceId, destinationId, true, callId, sdp, isVideo, phoneNumber);
    }
}
