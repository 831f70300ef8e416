// Stand-in for WebRTC's org.webrtc.VideoTrack (its native media engine, which doesn't load on this JVM): the camera's track and the renderers that would show it; the stand-in camera captures nothing, so no frame reaches them.
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoTrack extends MediaStreamTrack {

    final List<VideoRenderer> renderers = new CopyOnWriteArrayList<>();

    VideoTrack(String id) {
        super(id, "video");
    }

    public void addRenderer(VideoRenderer renderer) {
        renderers.add(renderer);
    }

    public void removeRenderer(VideoRenderer renderer) {
        renderers.remove(renderer);
    }
}
