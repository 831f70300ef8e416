/*
 * Signaling that carries one video flag for a call, alongside the usual ids.
 */
package com.valretia.webrtc.entities.packets.signalings;

public class CameraOnOff extends Signaling{
    public final boolean isVideo;

    public CameraOnOff(long messageId, String globalMessageId, String sourceId, String destinationId, boolean ack, String callId, boolean isVideo) {
        super(messageId, globalMessageId, sourceId, destinationId, ack, callId);
        this.isVideo = isVideo;
    }

    public boolean isVideo() {
        return isVideo;
    }

    /**
     * Shorthand constructor: passes an empty globalMessageId and ack true, so callers only give
     * ids, callId and the flag.
     */
    public CameraOnOff(long messageId, String sourceId, String destinationId, String callId, boolean isVideo){
        this(messageId, "", sourceId, destinationId, true, callId, isVideo);
    }
}
