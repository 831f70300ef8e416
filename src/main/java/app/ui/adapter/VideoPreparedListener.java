/*
 * Once the MediaPlayer finishes preparing, starts playback on the player returned for the given
 * AudioPlayer and has that AudioPlayer schedule its UI update.
 */
package app.ui.adapter;

import app.chat.main.adapter.AudioPlayer;
import android.media.MediaPlayer;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final private AudioPlayer player;

    public VideoPreparedListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        AudioPlayer.getMediaPlayer(player).start();
        AudioPlayer.scheduleUiUpdate(player);
    }
}
