// Stand-in for WebRTC's org.webrtc.VideoSource (its native media engine, which doesn't load on this JVM): the source of a capturer's frames, which the stand-in camera never gives.
package org.webrtc;

public class VideoSource {

    VideoSource() {
    }

    public void dispose() {
    }
}
