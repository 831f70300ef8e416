package com.valretia.zippie.enums;

/**
 * This class define type of audio devices
 */

public enum AudioDeviceState {
    /**
     * Wired and Bluetooth each have their own on/off pair.
     */
    WIRED_HEADSET_ON, // Wired headset is sets up and turned on

    WIRED_HEADSET_OFF, // Wired headset is sets up and turned off

    BLUETOOTH_OFF, ///Bluetooth device is set up but turned off

    BLUETOOTH_ON, // Bluetooth device is set up and turned on
}
