/*
 * Self-rescheduling task that runs while the player's media player is playing and a UI runner
 * exists. Each run posts a PLAYBACK_PROGRESS notification with the playing sequence and the
 * position plus one, then queues itself again on the UI thread after 100 ms. Once either condition
 * fails, it cancels the UI update and stops rescheduling.
 */
package app.ui.adapter;

import app.chat.main.adapter.AudioPlayer;
import app.notify.NotificationCenter3;

public class PlaybackProgressTask implements Runnable 
{
    public final AudioPlayer player;

    public PlaybackProgressTask(AudioPlayer player) 
    {
        this.player = player;
    }

    @Override
    public void run() 
    {
        if (AudioPlayer.getMediaPlayer(player) != null && AudioPlayer.getMediaPlayer(player).isPlaying()
                && AudioPlayer.getUiRunner(player) != null) 
        {
            // getCurrentPosition is in milliseconds; at 2500 ms the payload is {seq, 2501}.
            NotificationCenter3.getInstance().postNotification(NotificationCenter3.PLAYBACK_PROGRESS, new Object[] { AudioPlayer.getPlayingSeq(player),
                    AudioPlayer.getMediaPlayer(player).getCurrentPosition() + 1 });
            
            AudioPlayer.getUiRunner(player).runOnUIThreadDelay(this, 100L);
        } 
        else 
        {
            AudioPlayer.cancelUiUpdate(player);
        }
    }
}
