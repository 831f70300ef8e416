// Stand-in for libnsgif's com.hzy.libnsgif.GifDecoder (not served): decodes GIF frames with Android's own decoder (android.graphics.Movie).
package com.hzy.libnsgif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

public class GifDecoder {

    Movie movie;
    Bitmap bitmap;

    /**
     * Parses the GIF data; false when it is missing or not a GIF.
     */
    public boolean load(byte[] data) {
        movie = data == null || data.length == 0 ? null : Movie.decodeByteArray(data, 0, data.length);
        bitmap = null;
        return movie != null && movie.width() > 0 && movie.height() > 0;
    }

    /**
     * Length of one pass through the animation in milliseconds; 0 for a still image.
     */
    int getDuration() {
        return movie == null ? 0 : movie.duration();
    }

    /**
     * Renders the frame shown at the given time into a new bitmap, which getBitmap then returns.
     */
    boolean decodeFrameAt(int timeMs) {
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            bitmap = null;
            return false;
        }
        Bitmap frame = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
        movie.setTime(timeMs);
        movie.draw(new Canvas(frame), 0, 0);
        bitmap = frame;
        return true;
    }

    public boolean decodeFirstFrame() {
        return decodeFrameAt(0);
    }

    /**
     * The last decoded frame, or null when nothing could be decoded.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
