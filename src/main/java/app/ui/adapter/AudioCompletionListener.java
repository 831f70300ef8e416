/*
 * Runs when playback finishes and leaves the AudioPlayer idle. It stops the media player if one
 * exists, cancels any pending UI progress update, and clears the playing sequence to null.
 */
package app.ui.adapter;

import app.chat.main.adapter.AudioPlayer;
import android.media.MediaPlayer;

public class AudioCompletionListener implements MediaPlayer.OnCompletionListener 
{

    public final AudioPlayer player;

    public AudioCompletionListener(AudioPlayer player) 
    {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) 
    {
        if (AudioPlayer.getMediaPlayer(player) != null) 
        {
            AudioPlayer.getMediaPlayer(player).stop();
        }
        AudioPlayer.cancelUiUpdate(player);
        AudioPlayer.setPlayingSeq(player, null);
    }
}
