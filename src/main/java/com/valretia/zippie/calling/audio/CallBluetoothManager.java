/*
 * SCO is only requested once the headset proxy has been stored and reports a connected device. The
 * headset and headsetConnected fields are shared with the profile listener through the static
 * setters, and the SCO receiver reads the listener directly. close() can follow a start() that
 * returned early, because each undo step checks its own state first.
 */
package com.valretia.zippie.calling.audio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.valretia.zippie.utils.log.ZippiLog;

/**
 * Routes call audio to a Bluetooth headset over SCO. start() asks for the headset profile (the
 * BluetoothHeadsetServiceListener stores it and starts SCO once it connects) and watches the SCO
 * audio state, which is reported to the Listener as Bluetooth on and off. close() undoes start().
 */
public class CallBluetoothManager {
    public static final String TAG = "CallBluetoothManager";

    public interface Listener {
        void onBluetoothOn();

        void onBluetoothOff();
    }

    public final Context context;
    public final Listener listener;
    public final AudioManager audioManager;
    public BluetoothAdapter adapter;
    public BluetoothHeadset headset;
    public boolean headsetConnected;
    public BroadcastReceiver scoReceiver;

    public CallBluetoothManager(Context context, Listener listener) {
        // The application context is kept so that the receiver is registered and unregistered on
        // the same context and no activity is held by this manager.
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static void setHeadset(CallBluetoothManager manager, BluetoothHeadset headset) {
        manager.headset = headset;
    }

    public static void setHeadsetConnected(CallBluetoothManager manager, boolean connected) {
        manager.headsetConnected = connected;
    }

    public static Listener getListener(CallBluetoothManager manager) {
        return manager.listener;
    }

    public void start() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        // Without an enabled adapter, no receiver is registered and no proxy is requested, so the
        // Listener is never called.
        if (adapter == null || !adapter.isEnabled()) {
            ZippiLog.d(TAG + ": [Bluetooth] not available");
            return;
        }
        scoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra reads as the error state, which matches neither branch; the
                // other states, such as connecting, are logged and ignored as well.
                int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_ERROR);
                ZippiLog.d(TAG + ": [Bluetooth] SCO state " + state);
                if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                    listener.onBluetoothOn();
                } else if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                    listener.onBluetoothOff();
                }
            }
        };
        context.registerReceiver(scoReceiver, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));
        // The headset proxy arrives later through the service listener, so headset is still null
        // right after start() returns.
        adapter.getProfileProxy(context, new BluetoothHeadsetServiceListener(this), BluetoothProfile.HEADSET);
    }

    public boolean isHeadsetAvailable() {
        // All three must hold: the connected flag set, a proxy stored, and at least one device in
        // the proxy's connected list.
        return headsetConnected && headset != null && !headset.getConnectedDevices().isEmpty();
    }

    public void startBluetoothSco() {
        if (!isHeadsetAvailable()) {
            ZippiLog.d(TAG + ": [Bluetooth] no headset for SCO");
            return;
        }
        ZippiLog.d(TAG + ": [Bluetooth] start SCO");
        // Turning SCO on here does not call the Listener; onBluetoothOn only comes when the
        // receiver sees the connected state.
        audioManager.setBluetoothScoOn(true);
        audioManager.startBluetoothSco();
    }

    public void stopBluetoothSco() {
        // The guard makes the call harmless when SCO was never turned on, as after a start() that
        // returned early.
        if (audioManager.isBluetoothScoOn()) {
            ZippiLog.d(TAG + ": [Bluetooth] stop SCO");
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }
    }

    public void close() {
        stopBluetoothSco();
        if (scoReceiver != null) {
            context.unregisterReceiver(scoReceiver);
            scoReceiver = null;
        }
        // The proxy is only closed if one was received, while adapter is set by any call to
        // start().
        if (adapter != null && headset != null) {
            adapter.closeProfileProxy(BluetoothProfile.HEADSET, headset);
        }
        // Clearing both makes isHeadsetAvailable false until a new proxy connects.
        headset = null;
        headsetConnected = false;
    }
}
