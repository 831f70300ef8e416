/*
 * Reports the active audio output through a lazily fetched AudioManager, and turns headset-plug
 * and Bluetooth connection broadcasts into AudioOutputType events for one AudioRouteListener.
 * addListener registers a single receiver for four broadcast actions, and stopListening
 * unregisters it, so calls come in pairs on the same context. The three boolean queries return
 * false when no AudioManager can be had, but getCurrentAudioOutput throws in that case.
 */
package app.util;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.valretia.zippie.enums.AudioOutputType;

public class BluetoothAudioManager {
    public Context context;
    public AudioManager audioManager;
    /**
     * Created by addListener and set back to null by stopListening.
     */
    public HeadsetPlugReceiver headsetReceiver;
    /**
     * Receives each route change; events that arrive while this is null are dropped.
     */
    public AudioRouteListener listener;

    public BluetoothAudioManager(Context context) {
        this.context = context;
    }

    public boolean isBluetoothA2dpOn() {
        AudioManager audioManager = getAudioManager();
        if (audioManager != null) {
            return audioManager.isBluetoothA2dpOn();
        }
        return false;
    }

    public boolean isSpeakerphoneOn() {
        AudioManager audioManager = getAudioManager();
        if (audioManager != null) {
            return audioManager.isSpeakerphoneOn();
        }
        return false;
    }

    public boolean isWiredHeadsetOn() {
        AudioManager audioManager = getAudioManager();
        if (audioManager != null) {
            return audioManager.isWiredHeadsetOn();
        }
        return false;
    }

    public void stopListening() {
        // Clearing the listener first means no event reaches it even if a broadcast is delivered
        // during teardown.
        listener = null;
        if (context == null)
            throw new NullPointerException("BluetoothHeadsetManager::addListener mContext is null");
        // One unregister call removes all four filters, because addListener registered the same
        // receiver instance with each of them.
        context.unregisterReceiver(headsetReceiver);
        headsetReceiver = null;
    }

    /**
     * Caches the system audio service in the field, so later calls reuse the same instance.
     */
    private AudioManager fetchAudioManager(Context context) {
        if (audioManager == null)
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager;
    }

    public AudioOutputType getCurrentAudioOutput() {
        AudioManager audio = getAudioManager();
        if (audio == null)
            throw new NullPointerException("BluetoothHeadsetManager::getAudioDeviceForRouted AudioManager is null");
        // The checks run in priority order, so with A2DP and speakerphone both on the result is
        // BLUETOOTHA2DPON.
        if (audio.isBluetoothA2dpOn()) {
            return AudioOutputType.BLUETOOTHA2DPON;
        } else if (audio.isWiredHeadsetOn()) {
            return AudioOutputType.WIREDHEADSETON;
        } else if (audio.isSpeakerphoneOn()) {
            return AudioOutputType.SPEAKERPHONEON;
        }
        return AudioOutputType.UNKNOW;
    }

    public AudioManager getAudioManager() {
        return audioManager == null ? fetchAudioManager(context) : audioManager;
    }

    public void addListener(AudioRouteListener listener) {
        if (context == null)
            throw new NullPointerException("BluetoothHeadsetManager::addListener mContext is null");
        this.listener = listener;
        // A new receiver replaces the field each time, so a second addListener without
        // stopListening leaves the first receiver registered.
        headsetReceiver = new HeadsetPlugReceiver();
        context.registerReceiver(headsetReceiver, new IntentFilter("android.intent.action.HEADSET_PLUG"));
        context.registerReceiver(headsetReceiver, new IntentFilter("android.bluetooth.device.action.ACL_CONNECTED"));
        context.registerReceiver(headsetReceiver, new IntentFilter("android.bluetooth.device.action.ACL_DISCONNECTED"));
        context.registerReceiver(headsetReceiver, new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"));
    }

    /**
     * Non-static, so it can call the outer dispatch methods that read the shared listener field.
     */
    private class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                if (action.equals("android.intent.action.HEADSET_PLUG")) {
                    onHeadsetPlug(intent);
                } else if ("android.bluetooth.device.action.ACL_CONNECTED".equals(action) || "android.bluetooth.device.action.ACL_DISCONNECTED".equals(action) || "android.bluetooth.device.action.ACL_DISCONNECT_REQUESTED".equals(action) || "android.bluetooth.adapter.action.STATE_CHANGED".equals(action)) {
                    onAclEvent(intent);
                }
            }

        }
    }

    private void onHeadsetPlug(Intent intent) {
        // The plug broadcast sends 0 for unplugged and 1 for plugged; a missing extra reads as -1,
        // and that or any other value stays UNKNOW.
        int state = intent.getIntExtra("state", -1);
        AudioOutputType audioOutputType = AudioOutputType.UNKNOW;
        switch (state) {
            case 0:
                audioOutputType = AudioOutputType.WRIEDHEADSETOFF;
                break;
            case 1:
                audioOutputType = AudioOutputType.WIREDHEADSETON;
        }

        if (this.listener != null) {
            this.listener.onOutputChanged(audioOutputType);
        }

    }

    /**
     * Reports only when the intent carries a device extra; adapter state broadcasts carry none, so
     * they produce no callback.
     */
    private void onAclEvent(Intent intent) {
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            BluetoothDevice device = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            // Stays UNKNOW for a device event whose action matches none of the branches below, and
            // is still passed to the listener.
            AudioOutputType audioOutputType = AudioOutputType.UNKNOW;
            if (device != null) {
                if ("android.bluetooth.device.action.ACL_CONNECTED".equals(action)) {
                    audioOutputType = AudioOutputType.BLUETOOTHA2DPON;
                } else if ("android.bluetooth.device.action.ACL_DISCONNECT_REQUESTED".equals(action)) {
                    audioOutputType = AudioOutputType.BLUETOOTHA2DPOFF;
                } else if ("android.bluetooth.device.action.ACL_DISCONNECTED".equals(action)) {
                    audioOutputType = AudioOutputType.BLUETOOTHA2DPOFF;
                }

                if (this.listener != null) {
                    this.listener.onOutputChanged(audioOutputType);
                }
            }

        }
    }

    public interface AudioRouteListener {
        void onOutputChanged(AudioOutputType output);
    }

}
