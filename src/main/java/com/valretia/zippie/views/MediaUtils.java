package com.valretia.zippie.views;

import android.media.MediaMetadataRetriever;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Class that exposes several static media utility methods.
 */
public final class MediaUtils {

    public static final MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    /**
     * Convert a duration in milliseconds into a String in the format "MM:SS".
     * @param durationMillis Number of milliseconds.
     * @return A String in the format "MM:SS".
     */
    public static String getDurationString(long durationMillis) {

        // Hours are dropped and minutes wrap at 60. Example: 3,725,000 ms (1h 2m 5s) gives
        // "02:05". Negative input gives negative fields.
        return String.format(
                        Locale.US,
                        "%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(durationMillis) % TimeUnit.HOURS.toMinutes(1),
                        TimeUnit.MILLISECONDS.toSeconds(durationMillis) % TimeUnit.MINUTES.toSeconds(1));
    }

    /**
     * Calculates the duration of a media file from its path.
     * @param path (Type String) Media location.
     * @return The duration in milliseconds, or 0 if it cannot be read.
     */
    public static long getMediaDurationMs(String path) {

        long duration = 0;
        /*Serialize retrievals so only one runs at a time*/
        synchronized(retriever) {
            if (path != null) {
                // This local retriever shadows the static field, which serves only as the lock
                // for the synchronized block.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(path);
                    String stringDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // A missing or non-numeric duration throws here. It is caught and leaves
                    // duration at 0, as does a null path.
                    duration = Long.parseLong(stringDuration);
                } catch (Exception exception) {
                    exception.printStackTrace();
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
            return duration;
        }
    }

}
