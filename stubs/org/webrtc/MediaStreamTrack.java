// Stand-in for WebRTC's org.webrtc.MediaStreamTrack (its native media engine, which doesn't load on this JVM): a local track of a stream, by its id and kind.
package org.webrtc;

import java.util.concurrent.atomic.AtomicLong;

public class MediaStreamTrack {

    private static final AtomicLong ssrcs = new AtomicLong(1000);

    final String id;
    final String kind;
    /** The synchronisation source that the track's packets would carry: it names the track in the SDP and in the stats. */
    final long ssrc = ssrcs.incrementAndGet();
    boolean enabled = true;

    MediaStreamTrack(String id, String kind) {
        this.id = id;
        this.kind = kind;
    }

    /** "audio" or "video". */
    public String kind() {
        return kind;
    }

    public boolean setEnabled(boolean enable) {
        enabled = enable;
        return true;
    }
}
