/*
 * Receives audio events from the call audio manager: device state changes, speakerphone toggles
 * and raw audio focus codes.
 */
package com.valretia.zippie.calling.audio;

import com.valretia.zippie.enums.AudioDeviceState;

public interface AudioCallback {

    void onAudioDeviceStateChanged(AudioDeviceState speaker);

    void onSpeakerphoneChanged(boolean isSpeaker);

    void onAudioFocusChange(int focusChange);
}
