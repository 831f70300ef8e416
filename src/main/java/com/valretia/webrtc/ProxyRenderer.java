package com.valretia.webrtc;

import org.webrtc.VideoRenderer;

/**
 * A renderer that a peer connection can draw into before any view exists. Frames go to the
 * current target; with no target they are released unseen.
 */
public class ProxyRenderer implements VideoRenderer.Callbacks {
    public VideoRenderer.Callbacks target;

    @Override
    public synchronized void renderFrame(VideoRenderer.I420Frame frame) {
        if (target == null) {
            VideoRenderer.renderFrameDone(frame);
            return;
        }
        target.renderFrame(frame);
    }

    public synchronized void setTarget(VideoRenderer.Callbacks target) {
        this.target = target;
    }
}
