/*
 * Signaling that carries a WebRTC SessionDescription and a video flag, both final and set by the
 * constructor.
 */
package com.valretia.webrtc.entities.packets.signalings;

import org.webrtc.SessionDescription;

public class Answer extends Signaling {
    public final SessionDescription sdp;
    public final boolean isVideo;

    public Answer(long messageId, String globalMessageId, String sourceId, String destinationId, boolean ack, String callId, SessionDescription sdp, boolean isVideo) {
        super(messageId, globalMessageId, sourceId, destinationId, ack, callId);
        this.sdp = sdp;
        this.isVideo = isVideo;
    }

    public SessionDescription getSdp() {
        return sdp;
    }

    public boolean isVideo() {
        return isVideo;
    }

    /**
     * Shorthand constructor: globalMessageId defaults to an empty string and ack to true, while
     * the other arguments pass through unchanged to the full constructor.
     */
    public Answer(long messageId, String sourceId, String destinationId, String callId, SessionDescription sdp, boolean isVideo){
        this(messageId, "", sourceId, destinationId, true, callId, sdp, isVideo);
    }
}
