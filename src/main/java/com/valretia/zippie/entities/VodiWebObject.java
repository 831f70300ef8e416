/*
 * Plain data holder for a device login record: device name, device type, IP, last login time and
 * OS, all strings. Gson maps each field from the capitalised JSON key named in @SerializedName.
 * Being Serializable, it can be passed by Java serialization, for example nested inside
 * VodiWebVerifyObject.
 */
package com.valretia.zippie.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VodiWebObject implements Serializable {
    @SerializedName("DeviceName")
    public String mDeviceName;
    @SerializedName("DeviceType")
    public String mDeviceType;
    @SerializedName("Ip")
    public String mIp;
    @SerializedName("LastLoginTime")
    public String mLastLoginTime;
    @SerializedName("Os")
    public String mOs;

    public String getDeviceName() {
        return mDeviceName;
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    public String getIp() {
        return mIp;
    }

    public String getLastLoginTime() {
        return mLastLoginTime;
    }

    public String getOs() {
        return mOs;
    }

    public void setDeviceName(String devicename) {
        mDeviceName = devicename;
    }

    public void setDeviceType(String devicetype) {
        mDeviceType = devicetype;
    }

    public void setIp(String ip) {
        mIp = ip;
    }

    public void setLastLoginTime(String lastlogintime) {
        mLastLoginTime = lastlogintime;
    }

    public void setOs(String os) {
        mOs = os;
    }
}
