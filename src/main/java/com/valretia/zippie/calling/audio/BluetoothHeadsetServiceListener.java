/*
 * Connects the Android Bluetooth headset profile proxy to a CallBluetoothManager. When the headset
 * profile connects, the proxy is stored on the manager, the manager is marked connected and SCO
 * audio is started. When it disconnects, the manager's proxy and connected flag are cleared and
 * its listener is told Bluetooth is off. Callbacks for any other profile are ignored.
 */
package com.valretia.zippie.calling.audio;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;

import com.valretia.zippie.utils.log.ZippiLog;

public class BluetoothHeadsetServiceListener implements BluetoothProfile.ServiceListener {

    public final CallBluetoothManager bluetoothManager;

    public BluetoothHeadsetServiceListener(CallBluetoothManager bluetoothManager) {
        this.bluetoothManager = bluetoothManager;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        if (profile == BluetoothProfile.HEADSET) {
            ZippiLog.d("CallBluetoothManager: [Bluetooth] Headset connected " + Thread.currentThread().getName());

            // The proxy is stored before startBluetoothSco runs, because that call works through
            // the manager rather than through this object.
            CallBluetoothManager.setHeadset(bluetoothManager, (BluetoothHeadset) proxy);
            CallBluetoothManager.setHeadsetConnected(bluetoothManager, true);

            bluetoothManager.startBluetoothSco();
        }
    }

    @Override
    public void onServiceDisconnected(int profile) {
        if (profile == BluetoothProfile.HEADSET) {
            // The proxy and flag are cleared before the listener is notified, so a listener that
            // queries the manager sees the headset as gone.
            CallBluetoothManager.setHeadset(bluetoothManager, null);
            CallBluetoothManager.setHeadsetConnected(bluetoothManager, false);

            ZippiLog.d("CallBluetoothManager: [Bluetooth] Headset disconnected");
            CallBluetoothManager.getListener(bluetoothManager).onBluetoothOff();
        }
    }
}
