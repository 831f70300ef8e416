/*
 * Plays short sounds by resource id through one SoundPool, loading each on first use. playSound
 * checks the notification-sound setting and ringer mode, then either plays the sample id cached in
 * loadedSounds or starts a load, after which onLoadComplete plays it. Volume follows the music
 * stream's current level, and currentStreamId holds the most recently started stream.
 */
package app.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.util.SparseIntArray;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.utils.SaveData;

public class SoundEffectPlayer implements OnLoadCompleteListener {
	
	public static final int streamType = AudioManager.STREAM_MUSIC;
	public static final int maxStreams = 4;
	public static final float playbackRate = 1f;
	public static final int loadPriority = 1;
	
	public AudioManager audioManager;
	public SoundPool soundPool;
	public SparseIntArray loadedSounds = new SparseIntArray();
	public int currentStreamId;
	
	public static SoundEffectPlayer instance;
	
	public SoundEffectPlayer(){
		soundPool = new SoundPool(SoundEffectPlayer.maxStreams, SoundEffectPlayer.streamType, 0);
		soundPool.setOnLoadCompleteListener(this);
		
        try {
            audioManager = (AudioManager) ZippieApplication.instance.getSystemService(Context.AUDIO_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * The context argument is not used; the application instance supplies the context.
	 */
	public static SoundEffectPlayer getInstance(final Context context){
		
		if(instance == null){
			instance = new SoundEffectPlayer();
		}
		
		return instance;
	}

	private void loadSound(int soundResId){
		// The sample id is stored as soon as loading is requested, so isLoaded is true before
		// onLoadComplete fires.
		loadedSounds.put(soundResId, soundPool.load(ZippieApplication.instance, soundResId, SoundEffectPlayer.loadPriority));
	}
	
	public void playSound(int soundResId){
        try {
            // Silent and vibrate modes suppress sound; any exception, such as from a null
            // audioManager, is printed and ignored.
            if (SaveData.getInstance().isNotificationSound()
                    && (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT
                        && audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE)){
                if(isLoaded(soundResId)){
                    float volumeLevel = getVolume();

                    currentStreamId = soundPool.play(loadedSounds.get(soundResId), volumeLevel, volumeLevel, SoundEffectPlayer.loadPriority, 0, SoundEffectPlayer.playbackRate);
                } else {
                    // the sound is played from onLoadComplete once loading finishes
                    loadSound(soundResId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	public void stopSound(int soundId){
		if(isLoaded(soundId)){
			// Stops the last started stream regardless of which sound id was passed.
			soundPool.stop(currentStreamId);
		}
	}
	
	public void unloadSound(int soundId){
		if(isLoaded(soundId)){
			int sampleId = loadedSounds.get(soundId);
			loadedSounds.delete(soundId);
			soundPool.unload(sampleId);
		}
	}

	public static final int STATUS_OK = 0;
	
	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		
		// Plays any sample whose load succeeded, without rechecking the sound setting or ringer
		// mode.
		if(status == STATUS_OK){
			float volumeLevel = getVolume();
			
			this.currentStreamId = this.soundPool.play(sampleId, volumeLevel, volumeLevel, SoundEffectPlayer.loadPriority, 0, SoundEffectPlayer.playbackRate);
		}
		
	}
	
	public boolean isLoaded(int sampleId){
		
		// SparseIntArray returns 0 for absent keys, so 0 means not loaded.
		return(loadedSounds.get(sampleId) > 0);

	}
	
	private float getVolume(){
		float volumeLevel = 0;
		
		if(audioManager != null){
			int max = audioManager.getStreamMaxVolume(SoundEffectPlayer.streamType);
			int current = audioManager.getStreamVolume(SoundEffectPlayer.streamType);
			
			// Fraction of the stream's maximum: level 7 of 15 gives about 0.47; with no
			// audioManager it stays 0.
			volumeLevel = ((float)current) / ((float)max);
		}
		
		return volumeLevel;
	}

}
