/*
 * Plays a raw resource sound from the app package through one shared MediaPlayer, requesting audio
 * focus on a given stream and optionally setting that stream's volume first. getInstance creates
 * the shared object lazily. play rebuilds the MediaPlayer if an earlier stopPlayback or
 * releasePlayer discarded it, and the AudioManager is looked up on the first play and then kept.
 * stopPlayback stops playback, gives up focus and releases the player, so the next play starts on
 * a fresh player. Exceptions are caught and printed rather than thrown.
 */
package app.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.valretia.zippie.utils.SaveData;

public class SoundPlayer
{
    public static SoundPlayer           instance;
    /**
     * Set to null by releasePlayer; every method null-checks it, and play rebuilds it.
     */
    public MediaPlayer                  mediaPlayer = new MediaPlayer();
    public AudioManager                 audioManager;

    public static SoundPlayer getInstance()
    {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    public void releasePlayer() {
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopPlayback() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            if (audioManager != null) {
                // The null listener matches the null listener that play passes to
                // requestAudioFocus.
                audioManager.abandonAudioFocus(null);
            }
            releasePlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void play(Context context, int resourceId, final boolean loop, int audioStreamType,
            MediaPlayer.OnCompletionListener onCompletionListener) {
        // A volumePercent of -1 selects the branch in play that keeps the stream's current volume.
        play(context, resourceId, loop, audioStreamType, -1, onCompletionListener);
    }

    public void play(Context context, int resourceId, final boolean loop, int audioStreamType, float volumePercent,
            MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            // If a sound is already playing, the call does nothing, and the listener, focus and
            // volume are left as they are.
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {

                if (onCompletionListener != null) {
                    mediaPlayer.setOnCompletionListener(onCompletionListener);
                }
                // Builds the android.resource URI for resourceId inside the calling app's package.
                Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resourceId);

                if (soundUri != null) {
                    if (audioManager == null) {
                        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    }
                    // Request audio focus for playback
                    audioManager.requestAudioFocus(null,
                            audioStreamType,
                            // Request permanent focus.
                            AudioManager.AUDIOFOCUS_GAIN);
                    // reset returns a reused player to the idle state so a new data source can be
                    // set.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(context, soundUri);

                    if (audioManager != null) {
                        // This is a fraction of the stream maximum, and values above 1 are clamped
                        // to 1. For example, a maximum of 15 and a value of 0.5 give round(7.5) =
                        // 8.
                        if (volumePercent >= 0) {
                            if (volumePercent > 1) {
                                volumePercent = 1;
                            }

                            int maxVolume = audioManager.getStreamMaxVolume(audioStreamType);
                            float percent = volumePercent;
                            int newVolume = Math.round(maxVolume * percent);

                            audioManager.setStreamVolume(audioStreamType, newVolume, 0);
                        } else {
                            // A negative value means no change, so the current volume is written
                            // back as it is.
                            int currentVolume = audioManager.getStreamVolume(audioStreamType);
                            audioManager.setStreamVolume(audioStreamType, currentVolume, 0);
                        }
                    }

                    // Playback is skipped when notification sounds are off in SaveData or the
                    // ringer is silent or on vibrate. Audio focus has already been requested by
                    // then, so it is abandoned again here.
                    if (!SaveData.getInstance().isNotificationSound()
                            || (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT
                            || audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE)) {
                        audioManager.abandonAudioFocus(null);
                        mediaPlayer.stop();
                    } else {
                        mediaPlayer.setAudioStreamType(audioStreamType);
                        // prepare loads the sound synchronously, after the stream type is set and
                        // before start.
                        mediaPlayer.prepare();
                        mediaPlayer.setLooping(loop);
                        mediaPlayer.start();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
