/*
 * Reports every playback error as handled without acting on it; returning true keeps MediaPlayer
 * from then calling its completion listener.
 */
package app.ui.adapter;

import app.chat.main.adapter.AudioPlayer;
import android.media.MediaPlayer;

public class MediaErrorListener implements android.media.MediaPlayer.OnErrorListener {
    public final AudioPlayer owner;
    public MediaErrorListener(AudioPlayer owner) {
            this.owner = owner;
    }

    @Override
    public boolean onError(MediaPlayer mp, int i, int i1) {
            return true;
    }
}
