// Stand-in for WebRTC's org.webrtc.VideoRenderer (its native media engine, which doesn't load on this JVM): hands a track's frames to a view's callbacks; with no camera here, none come.
package org.webrtc;

public class VideoRenderer {

    public interface Callbacks {
        void renderFrame(I420Frame frame);
    }

    /** A decoded frame, as a renderer lays it out. */
    public static class I420Frame {
        public int width;
        public int height;
        public int rotationDegree;

        public int rotatedWidth() {
            return rotationDegree % 180 == 0 ? width : height;
        }

        public int rotatedHeight() {
            return rotationDegree % 180 == 0 ? height : width;
        }
    }

    final Callbacks callbacks;

    public VideoRenderer(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** Gives a rendered frame's buffers back; a frame here holds none. */
    public static void renderFrameDone(I420Frame frame) {
    }

    public void dispose() {
    }
}
