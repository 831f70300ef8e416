/*
 * Drives the audio side of a call: routing between earpiece, speakerphone, wired and Bluetooth
 * headsets, audio focus, looping ringtone or ringback playback with vibration, and one-shot
 * ringdrop sounds. initialize must run before prepareForCall and the ring methods, which throw
 * otherwise. It starts Bluetooth handling, records the current audio mode and registers the
 * headset receiver; close undoes these steps and allows a later initialize. Ringback and ringtone
 * share the single mediaPlayer field, so only one loops at a time and stopRinging ends whichever
 * is playing. Device, speakerphone and focus events from Bluetooth, the headset receiver and
 * AudioManager are all passed on to the AudioCallback.
 */
package com.valretia.zippie.calling.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.valretia.zippie.enums.AudioDeviceState;
import com.valretia.zippie.utils.log.ZippiLog;

public class CallAudioManager implements CallBluetoothManager.Listener,
        AudioManager.OnAudioFocusChangeListener {
    public static final String TAG = "CallAudioManager";

    public CallSoundUris uris;
    public Context appContext;
    /**
     * Holds the looping ringback or ringtone player, or null when nothing loops. One-shot ringdrop
     * players are never stored here.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Set only when a focus request is granted and cleared on release, so repeated requests do not
     * stack.
     */
    public boolean hasAudioFocus;
    /**
     * Set by initialize and cleared by close. It also guards the receiver registration, so
     * unregistering happens only after registering.
     */
    public boolean initialized = false;
    /**
     * Stays MODE_INVALID until initialize records the real mode, which close restores.
     */
    public int previousAudioMode = AudioManager.MODE_INVALID;
    public AudioManager audioManager;
    public Vibrator vibrator;
    public BroadcastReceiver headsetReceiver;
    public AudioCallback listener;
    public CallBluetoothManager bluetoothManager;

    public CallAudioManager(Context context, CallSoundUris uris, AudioCallback callback) {
        listener = callback;
        appContext = context.getApplicationContext();
        this.uris = uris;

        audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        bluetoothManager = new CallBluetoothManager(context, this);
    }

    /**
     * Static accessor used by HeadsetPlugReceiver to reach the callback.
     */
    public static AudioCallback getListener(CallAudioManager manager) {
        return manager.listener;
    }

    public static CallAudioManager create(Context context, CallSoundUris uris, AudioCallback callback) {
        return new CallAudioManager(context, uris, callback);
    }

    /**
     * The argument is passed to AudioManager as the stream type, with transient gain requested. If
     * focus is already held the call does nothing, and a denied request leaves hasAudioFocus false
     * so a later call tries again.
     */
    public void requestAudioFocus(int mode) {
        if (!hasAudioFocus) {
            int result = audioManager.requestAudioFocus(this, mode,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            ZippiLog.d("CallAudioManager: Audio focus requested: "
                    + (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED ?
                    "Granted" : "Denied"));
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                hasAudioFocus = true;
            }
        }
    }

    private void releaseAudioFocus() {
        if (hasAudioFocus) {
            int result = audioManager.abandonAudioFocus(this);
            ZippiLog.d("CallAudioManager: Audio focus released a bit later: "
                    + (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
                    ? "Granted" : "Denied"));
            // The flag is cleared whatever the abandon result is, so the next request is always
            // sent.
            hasAudioFocus = false;
        }
    }

    private boolean hasTelephonyFeature() {
        return appContext.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    private void registerHeadsetReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);

        headsetReceiver = new HeadsetPlugReceiver(this);
        appContext.registerReceiver(headsetReceiver, filter);
    }

    private void unregisterHeadsetReceiver() {
        appContext.unregisterReceiver(headsetReceiver);
        headsetReceiver = null;
    }

    @Deprecated
    public boolean isWiredHeadsetOn() {
        return audioManager.isWiredHeadsetOn();
    }

    public boolean isBluetoothHeadsetAvailable() {
        return bluetoothManager.isHeadsetAvailable();
    }

    /**
     * Switches to communication mode before taking focus on the voice call stream.
     */
    public void prepareForCall() {
        if (!initialized) {
            throw new RuntimeException("CallAudioManager should be "
                    + "initialized before accessed");
        }

        setCommunicationMode();
        audioManager.abandonAudioFocus(null);
        requestAudioFocus(AudioManager.STREAM_VOICE_CALL);
    }

    public void initialize() {
        ZippiLog.d("CallAudioManager: init");
        // Repeat calls return at once, so previousAudioMode keeps the mode seen before the first
        // call and the receiver is not registered twice.
        if (initialized) {
            return;
        }

        bluetoothManager.start();

        // Read before any mode change made by this class, so close can put the device back as it
        // was.
        previousAudioMode = audioManager.getMode();

        // ACTION_HEADSET_PLUG is a sticky broadcast, so the receiver is usually invoked right
        // after registering with the current plug state.
        registerHeadsetReceiver();

        initialized = true;
    }

    public void stopBluetoothSco() {
        ZippiLog.d("CallAudioManager: Disable bluetooth sco");
        bluetoothManager.stopBluetoothSco();
    }

    public void startBluetoothSco() {
        bluetoothManager.startBluetoothSco();
    }

    public void startRingback(boolean isVideo) {
        if (!initialized) {
            RuntimeException e = new RuntimeException("CallAudioManager should be initialized before accessed");
            ZippiLog.e("CallAudioManager start ringback exception " + e.getMessage());
            throw e;
        }

        // Without a ringback sound nothing is played and the routing is left unchanged.
        if (uris.ringbackUri == null) {
            return;
        }

        boolean isHeadsetOn = isWiredHeadsetOn();
        boolean isWiredHeadsetOn = isBluetoothHeadsetAvailable();
        ZippiLog.d("CallAudioManager: startRingback isVideo: " + isVideo + ", isWiredHeadset: " + isHeadsetOn
                + ", isBluetoothHeadsetAvailable: " + isWiredHeadsetOn);
        // With neither a wired nor a Bluetooth headset, sound goes to the speaker for video calls
        // and to the earpiece for voice calls. For example, isVideo=false turns the speakerphone
        // off. This call blocks until the change takes effect.
        if (!isHeadsetOn && !isWiredHeadsetOn) {
            setSpeakerphoneAndWait(isVideo);
        }

        try {
            // A player that already exists, whether for ringback or ringtone, keeps playing and no
            // second one is made.
            if (mediaPlayer == null) {
                requestAudioFocus(AudioManager.STREAM_VOICE_CALL);

                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                // A video call uses the video ringback sound when one is set, and falls back to
                // the normal ringback otherwise.
                mediaPlayer.setDataSource(appContext, isVideo && uris.videoRingbackUri != null ?
                        uris.videoRingbackUri : uris.ringbackUri);
                mediaPlayer.prepare();
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            } else {
                ZippiLog.w("CallAudioManager: already ringing");
            }
        } catch (Exception e) {
            ZippiLog.e("CallAudioManager: cannot start ringback " + e.getMessage());
            // Any failure after the player was created releases it and nulls the field, so a later
            // startRingback can retry.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    public void playRingdrop() {
        if (!initialized) {
            RuntimeException e = new RuntimeException("CallAudioManager should be initialized before accessed");
            ZippiLog.e("CallAudioManager start ringdrop exception " + e.getMessage());
            throw e;
        }

        if (uris.ringdropUri == null) {
            return;
        }

        // Declared outside the try so the catch block can release a player that failed part way
        // through setup.
        MediaPlayer mp = null;
        try {
            requestAudioFocus(AudioManager.STREAM_VOICE_CALL);

            mp = new MediaPlayer();
            // The player is not kept in a field, so it is released by its own completion and error
            // callbacks once the sound ends.
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.setOnErrorListener((mp1, what, extra) -> {
                mp1.release();
                return false;
            });
            mp.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            mp.setDataSource(appContext, uris.ringdropUri);
            mp.prepare();
            mp.start();
        } catch (Exception e) {
            ZippiLog.e("CallAudioManager: cannot play ringdrop " + e.getMessage());
            if (mp != null) {
                mp.release();
            }
        }
    }

    public void startRingtone(boolean isVideo) {
        if (!initialized) {
            RuntimeException e = new RuntimeException("CallAudioManager should be initialized before accessed");
            ZippiLog.e("CallAudioManager start ringtone exception " + e.getMessage());
            throw e;
        }

        // Returns only when there is no ringtone and the video ringback cannot be used instead.
        // For example, a video call with a null ringtoneUri but a set videoRingbackUri still
        // rings.
        if (uris.ringtoneUri == null && (!isVideo || uris.videoRingbackUri == null)) {
            return;
        }

        // Incoming rings always go to the speaker, whatever headset is connected.
        setSpeakerphoneAndWait(true);
        // Remembered so the catch block can tell a player made by this call from one that was
        // already ringing.
        MediaPlayer previousPlayer = mediaPlayer;
        try {
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE
                    || audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                if (vibrator != null) {
                    // The pattern means: wait 0 ms, vibrate 1000 ms, pause 1000 ms. Repeat index 1
                    // loops the vibrate and pause pair until stopRinging cancels it.
                    long[] pattern = {0, 1000, 1000};
                    vibrator.vibrate(pattern, 1);
                }
            }
            if (mediaPlayer == null) {

                // Focus is taken on the ring stream here, unlike ringback, which uses the voice
                // call stream.
                requestAudioFocus(AudioManager.STREAM_RING);

                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                mediaPlayer.setDataSource(appContext, isVideo && uris.videoRingbackUri != null ?
                        uris.videoRingbackUri : uris.ringtoneUri);
                mediaPlayer.prepare();
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            } else {
                ZippiLog.w("CallAudioManager: already ringing");
            }
        } catch (Exception e) {
            ZippiLog.e("CallAudioManager: cannot start ringtone " + e.getMessage());
            // Only a player created in this call is released, so a failure never stops sound that
            // was already playing.
            if (mediaPlayer != null && mediaPlayer != previousPlayer) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }


    /**
     * Blocks the calling thread and polls every 100 ms until AudioManager reports the requested
     * state. It returns early if the thread is interrupted. Unlike setSpeakerphoneOn, it does not
     * notify the listener.
     */
    private void setSpeakerphoneAndWait(boolean on) {
        boolean isOn = audioManager.isSpeakerphoneOn();

        if (isOn != on) {
            audioManager.setSpeakerphoneOn(on);

            isOn = audioManager.isSpeakerphoneOn();
            while (isOn != on) {
                try {
                    Thread.sleep(100);
                    isOn = audioManager.isSpeakerphoneOn();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    public void pauseRinging() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public void resumeRinging() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /**
     * The player is nulled after release, so the next startRingback or startRingtone creates a
     * fresh one. Vibration is cancelled even when no player exists.
     */
    public void stopRinging() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.cancel();
        }
    }

    @SuppressWarnings("deprecation")
    public void close() {
        ZippiLog.d("CallAudioManager: close");

        // Returns without doing anything when not initialized, so close can be called more than
        // once.
        if (!initialized) {
            return;
        }

        bluetoothManager.close();
        unregisterHeadsetReceiver();
        releaseAudioFocus();
        // Restore previous audio mode.
        if (((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE)).getCallState()
                == TelephonyManager.CALL_STATE_IDLE) {
            ZippiLog.d("CallAudioManager: AudioManager: back to MODE_NORMAL");
            audioManager.setMode(previousAudioMode);
            ZippiLog.d("CallAudioManager: All call terminated, routing back to earpiece");
            // This goes through setSpeakerphoneOn, so the listener hears about the change only if
            // the speaker was actually on.
            setSpeakerphoneOn(false);
        }

        // Cleared last, so a later initialize records a fresh audio mode and registers a new
        // receiver.
        initialized = false;
    }

    public boolean isSpeakerphoneOn() {
        return audioManager.isSpeakerphoneOn();
    }

    public void setCommunicationMode() {
        // Skipping here avoids setting the mode again when it is already in communication mode.
        if (audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION) {
            ZippiLog.w("CallAudioManager: [AudioManager] already in MODE_IN_COMMUNICATION, skipping...");

            return;
        }

        ZippiLog.d("CallAudioManager: [AudioManager] Mode: MODE_IN_COMMUNICATION");

        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    public void setSpeakerphoneOn(boolean on) {
        boolean wasOn = audioManager.isSpeakerphoneOn();

        ZippiLog.d("CallAudioManager: setSpeakerphoneOn on: " + on + ", wasOn: " + wasOn);
        // The listener is notified only on a real change, so repeated calls with the same value
        // send no callback.
        if (wasOn == on) {
            return;
        }

        audioManager.setSpeakerphoneOn(on);
        listener.onSpeakerphoneChanged(on);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // The name is used only in the log. Codes that match no case are logged as invalid, while
        // the raw code is still forwarded.
        String state = "AUDIOFOCUS_INVALID";

        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                state = "AUDIOFOCUS_GAIN";
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                state = "AUDIOFOCUS_GAIN_TRANSIENT";
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                state = "AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE";
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                state = "AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK";
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                state = "AUDIOFOCUS_LOSS";
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                state = "AUDIOFOCUS_LOSS_TRANSIENT";
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                state = "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK";
                break;
            default:
                break;

        }
        ZippiLog.d("CallAudioManager: onAudioFocusChange: " + state
                + ", speaker: " + audioManager.isSpeakerphoneOn());
        listener.onAudioFocusChange(focusChange);
    }

    /**
     * Translates the Bluetooth manager's events into AudioDeviceState values for the callback.
     */
    @Override
    public void onBluetoothOn() {
        listener.onAudioDeviceStateChanged(AudioDeviceState.BLUETOOTH_ON);
    }

    @Override
    public void onBluetoothOff() {
        listener.onAudioDeviceStateChanged(AudioDeviceState.BLUETOOTH_OFF);
    }
}
