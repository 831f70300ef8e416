/*
 * Holds the state of one free call and exposes it through the handler's getters and setters, while
 * all fields and the parcel format live in the base class. The constructor sets both video flags
 * and the speaker flag from whether the call info is a video call, so a video call starts with
 * video on at both ends and the speaker on. After that, setters change these flags freely. The
 * ringing, connected and talked flags are only ever set to true here, through markRinging,
 * markConnected and connect. Parceling is fully delegated, so this class adds no bytes of its own.
 */
package com.valretia.zippie.calling.session;

import app.call.module.session.api.FreeCallHandler;
import app.call.session.FreeCallSessionCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.calling.impl.models.FreeCallInfo;
import com.valretia.zippie.calling.models.NetworkEntity;
import com.valretia.zippie.entities.ContactObject;

import java.util.Date;

public class FreeCallSession extends VodiBaseCallSession implements FreeCallHandler {
    /**
     * Android reads this public static CREATOR field to rebuild sessions from a Parcel.
     */
    public static final Parcelable.Creator<FreeCallSession> CREATOR = new FreeCallSessionCreator();

    public FreeCallSession(long callId, FreeCallInfo callInfo, ContactObject contactItem, boolean isCaller, Date startTime) {
        super(callId, callInfo, contactItem, isCaller, startTime);
        // Chained assignment: a video call gives local=true and remote=true, an audio call gives
        // false for both.
        this.mIsVideoLocal = this.mIsVideoRemote = callInfo.isVideoCall();
        // The speaker defaults to on for video calls and off for audio calls.
        this.mSpeakerEnable = callInfo.isVideoCall();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // No extra fields are written, so the byte layout is exactly the base layout, matching the
        // Parcel constructor, which only calls super(in).
        super.writeToParcel(dest, flags);
    }

    @Override
    public FreeCallInfo getCallInfo() {
        // The cast holds for sessions built by the first constructor, whose parameter type is
        // FreeCallInfo; a session read from a Parcel holds whatever subtype was written.
        return (FreeCallInfo) callInfo;
    }

    @Override
    public void connect() {
        // Marks the call as talked; this flag is separate from mIsConnected, which only
        // markConnected sets.
        mIsTalked = true;
    }

    @Override
    public boolean isSpeakerEnable() {
        return mSpeakerEnable;
    }

    @Override
    public void markRinging() {
        mIsRinging = true;
    }

    @Override
    public void markConnected() {
        mIsConnected = true;
    }

    @Override
    public int getCallDuration() {
        return mCallDuration;
    }

    @Override
    public long getCallId() {
        return callId;
    }

    @Override
    public String getClientCallId() {
        return clientCallId;
    }

    @Override
    public ContactObject getContact() {
        return contact;
    }

    @Override
    public NetworkEntity getNetwork() {
        return mNetwork;
    }

    @Override
    public Date getStartTimeCall() {
        return mStartTimeCall;
    }

    @Override
    public boolean isCaller() {
        return mIsCaller;
    }

    @Override
    public boolean isConnected() {
        return mIsConnected;
    }

    @Override
    public boolean isRing() {
        return mIsRinging;
    }

    @Override
    public boolean isTalked() {
        return mIsTalked;
    }

    @Override
    public boolean isVideoCall() {
        // Reads the video type from the call info on each call, so it can differ from isVideoLocal
        // and isVideoRemote once their setters have run.
        return ((FreeCallInfo) callInfo).isVideoCall();
    }

    @Override
    public boolean isVideoLocal() {
        return mIsVideoLocal;
    }

    @Override
    public boolean isVideoRemote() {
        return mIsVideoRemote;
    }

    @Override
    public void setClientCallId(String clientCallId) {
        this.clientCallId = clientCallId;
    }

    @Override
    public void setDuration(int durationSecond) {
        mCallDuration = durationSecond;
    }

    @Override
    public void setIsVideoLocal(boolean localVideoEnable) {
        this.mIsVideoLocal = localVideoEnable;
    }

    @Override
    public void setIsVideoRemote(boolean is_remote_video_enable) {
        this.mIsVideoRemote = is_remote_video_enable;
    }

    @Override
    public void setNetwork(NetworkEntity network) {
        mNetwork = network;
    }

    @Override
    public void setSpeakerEnable(boolean speakerEnable) {
        this.mSpeakerEnable = speakerEnable;
    }

    @Override
    public int describeContents() {
        // Zero tells the Parcelable contract that no special objects, such as file descriptors,
        // are included.
        return 0;
    }

    @Override
    public String toString() {
        return "FreeCallSession{" +
                "callId=" + callId +
                ", callInfo=" + callInfo +
                ", contact=" + contact +
                ", mIsCaller=" + mIsCaller +
                ", mStartTimeCall=" + mStartTimeCall +
                ", clientCallId='" + clientCallId + '\'' +
                ", mIsTalked=" + mIsTalked +
                ", mIsConnected=" + mIsConnected +
                ", mIsVideoRemote=" + mIsVideoRemote +
                ", mIsVideoLocal=" + mIsVideoLocal +
                ", mSpeakerEnable=" + mSpeakerEnable +
                ", mCallDuration=" + mCallDuration +
                ", mIsRinging=" + mIsRinging +
                ", mNetwork=" + mNetwork +
                '}';
    }

    /**
     * Reads every field through the base constructor; this must stay paired with writeToParcel,
     * which also adds nothing.
     */
    public FreeCallSession(Parcel in) {
        super(in);
    }
}
