/*
 * Turns wired headset plug broadcasts into device state events on the call audio manager's
 * callback. It reads the state, microphone and name extras from the intent; all three are logged,
 * but only the state decides the event. State 0 reports WIRED_HEADSET_OFF and state 1 reports
 * WIRED_HEADSET_ON. Any other value is logged as an error and reported to nobody.
 */
package com.valretia.zippie.calling.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valretia.zippie.enums.AudioDeviceState;
import com.valretia.zippie.utils.log.ZippiLog;

public class HeadsetPlugReceiver extends BroadcastReceiver {
    /**
     * These mirror the integer values carried in the broadcast's state and microphone extras.
     */
    public static final int STATE_UNPLUGGED = 0;
    public static final int STATE_PLUGGED = 1;
    public static final int MIC_ABSENT = 0;
    public static final int MIC_PRESENT = 1;

    public final CallAudioManager audioManager;

    public HeadsetPlugReceiver(CallAudioManager audioManager) {
        this.audioManager = audioManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra defaults to unplugged and no microphone, so a bare intent reports the
        // headset as removed.
        int state = intent.getIntExtra("state", STATE_UNPLUGGED);
        int microphone = intent.getIntExtra("microphone", MIC_ABSENT);
        String name = intent.getStringExtra("name");
        ZippiLog.d("CallAudioManager: BroadcastReceiver."
                + "onReceive"
                + " + " + Thread.currentThread().getName() +
                ": " + "a=" + intent.getAction() +
                ", s=" + (state == STATE_UNPLUGGED ? "unplugged" : "plugged") +
                ", m=" + (microphone == MIC_PRESENT ? "mic" : "no mic") +
                ", n=" + name +
                ", sb=" + isInitialStickyBroadcast());

        switch (state) {
            case STATE_UNPLUGGED:
                CallAudioManager.getListener(audioManager).onAudioDeviceStateChanged(AudioDeviceState.WIRED_HEADSET_OFF);
                break;
            case STATE_PLUGGED:
                CallAudioManager.getListener(audioManager).onAudioDeviceStateChanged(AudioDeviceState.WIRED_HEADSET_ON);
                break;
            default:
                ZippiLog.e("CallAudioManager: Invalid state");
                break;
        }
    }
}
