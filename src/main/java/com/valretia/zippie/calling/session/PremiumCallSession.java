/*
 * Holds the state of one premium call: the base fields plus a token object, parceled after
 * everything the base writes. A newer "detected" call info can be attached: updateCallInfo stores
 * it inside the original, final callInfo object, and getCallInfo returns it when present and
 * otherwise falls back to the original. isVideoCall is fixed to false, and unlike the free session
 * the constructor leaves the video and speaker flags at their default of false. The Parcel
 * constructor reads in the same order that writeToParcel writes, base fields first and the token
 * last.
 */
package com.valretia.zippie.calling.session;

import app.call.api.PremiumCallHandler;
import app.call.session.PremiumCallSessionCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.calling.impl.models.PremiumCallInfo;
import com.valretia.zippie.calling.models.NetworkEntity;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.ZippiOutTokenObject;
import com.valretia.zippie.utils.log.ZippiLog;

import java.util.Date;

public class PremiumCallSession extends VodiBaseCallSession implements PremiumCallHandler {
    /**
     * Android reads this public static CREATOR field to rebuild sessions from a Parcel.
     */
    public static final Parcelable.Creator<PremiumCallSession> CREATOR = new PremiumCallSessionCreator();

    /**
     * Null until setTokenData is called; writeParcelable records a null marker and readParcelable
     * turns it back into null.
     */
    public ZippiOutTokenObject mTokenData;

    public PremiumCallSession(long callId, PremiumCallInfo callInfo, ContactObject contactItem, boolean isCaller, Date startTime) {
        // Video and speaker flags keep Java's default of false here.
        super(callId, callInfo, contactItem, isCaller, startTime);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Appended after the base fields so the read at the end of the Parcel constructor finds it
        // in the same position.
        dest.writeParcelable(mTokenData, flags);
    }

    @Override
    public PremiumCallInfo getCallInfo() {
        PremiumCallInfo result;
        // Example: if the original info carries a detected info D, D is returned; if it carries
        // none, the original is returned. Only one level is followed, so anything detected inside
        // D is ignored. A null callInfo fails instanceof and leads to the else branch, which
        // returns null.
        if (callInfo instanceof PremiumCallInfo && ((PremiumCallInfo) callInfo).getCallInfoDetected() != null) {
            result = ((PremiumCallInfo) callInfo).getCallInfoDetected();
        } else {
            // A non-null callInfo of another BaseCallInfo subtype makes this cast throw
            // ClassCastException.
            result = (PremiumCallInfo) callInfo;
        }
        return result;
    }

    @Override
    public void connect() {
        mIsTalked = true;
    }

    @Override
    public boolean isSpeakerEnable() {
        return mSpeakerEnable;
    }
    @Override
    public void updateCallInfo(PremiumCallInfo newCall) {
        // callInfo is final and cannot be replaced, so the new info is stored inside it, where
        // getCallInfo picks it up. Each call overwrites the previous detected info.
        if (callInfo instanceof PremiumCallInfo) {
            ((PremiumCallInfo) callInfo).setCallInfoDetected(newCall);
        } else {
            // Other subtypes are logged and the exception is thrown to the caller; a null callInfo
            // instead raises NullPointerException at getClass.
            RuntimeException especial = new RuntimeException("not support " + callInfo.getClass().getName());
            ZippiLog.e("update premium call detected exception " + especial.getMessage());
            throw especial;
        }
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
    public ZippiOutTokenObject getTokenData() {
        return mTokenData;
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
        // Always false, even if setIsVideoLocal or setIsVideoRemote has set those flags to true.
        return false;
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
    public void setTokenData(ZippiOutTokenObject tokenData) {
        mTokenData = tokenData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "PremiumCallSession{" +
                "mTokenData=" + mTokenData +
                ", callId=" + callId +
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

    public PremiumCallSession(Parcel in) {
        super(in);
        // The token's own class loader lets the Parcel create the concrete token class.
        mTokenData = in.readParcelable(ZippiOutTokenObject.class.getClassLoader());
    }
}
