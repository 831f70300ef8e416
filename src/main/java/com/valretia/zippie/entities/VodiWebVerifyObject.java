/*
 * A response envelope holding a code, the server's current time, an internal and a user-facing
 * message, and a nested VodiWebObject taken from the JSON key DeviceLoginResponse. Because the
 * class is Serializable, the nested VodiWebObject must be Serializable too, which it is.
 */
package com.valretia.zippie.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VodiWebVerifyObject implements Serializable {
    /**
     * Code is a String here, unlike the int Code in VotingEventResponse, so it has to be compared
     * as text.
     */
    @SerializedName("Code")
    public String         mCode;
    @SerializedName("CurrentTime")
    public String         mCurrentTime;
    @SerializedName("InternalMessage")
    public String         mInternalMessage;
    @SerializedName("Message")
    public String         mMessage;
    @SerializedName("DeviceLoginResponse")
    public VodiWebObject mVodiWebObject;

    public String getCode() {
        return mCode;
    }

    public String getCurrentTime() {
        return mCurrentTime;
    }

    public String getInternalMessage() {
        return mInternalMessage;
    }

    public String getMessage() {
        return mMessage;
    }

    public VodiWebObject getVodiWebObject() {
        return mVodiWebObject;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public void setCurrentTime(String currenttime) {
        mCurrentTime = currenttime;
    }

    public void setInternalMessage(String internalmessage) {
        mInternalMessage = internalmessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setVodiWebObject(VodiWebObject vodiwebobject) {
        mVodiWebObject = vodiwebobject;
    }
}
