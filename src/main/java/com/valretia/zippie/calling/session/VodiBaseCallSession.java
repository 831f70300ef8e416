/*
 * Shared state and Parcel format for call sessions. Five identity fields are final and set once,
 * from constructor arguments or from a Parcel; the rest are public mutable flags and values that
 * subclasses expose through their accessors. writeToParcel and the Parcel constructor must stay in
 * lockstep, with the same fields in the same order and each boolean stored as one byte. Subclasses
 * append their own fields after calling super.
 */
package com.valretia.zippie.calling.session;

import app.call.api.CallSession;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.calling.base.models.BaseCallInfo;
import com.valretia.zippie.calling.models.NetworkEntity;
import com.valretia.zippie.entities.ContactObject;

import java.util.Date;

public abstract class VodiBaseCallSession implements CallSession, Parcelable {
    public final long callId;
    public final BaseCallInfo callInfo;
    public final ContactObject contact;
    public final boolean mIsCaller;
    public final Date mStartTimeCall;

    public String clientCallId;
    public boolean mIsTalked;
    public boolean mIsConnected;
    public boolean mIsVideoRemote;
    public boolean mIsVideoLocal;
    public boolean mSpeakerEnable;
    /**
     * Holds whatever setDuration receives, which is seconds going by the subclasses' parameter
     * name.
     */
    public int mCallDuration;
    public boolean mIsRinging;
    public NetworkEntity mNetwork;

    public VodiBaseCallSession(long callId, BaseCallInfo callInfo, ContactObject contact, boolean isCaller, Date startTimeCall) {
        this.callId = callId;
        this.callInfo = callInfo;
        this.contact = contact;
        this.mIsCaller = isCaller;
        this.mStartTimeCall = startTimeCall;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(callId);
        dest.writeParcelable(callInfo, flags);
        dest.writeParcelable(contact, flags);
        dest.writeByte((byte) (mIsCaller ? 1 : 0));
        // The start time is stored as epoch milliseconds; a null start time throws
        // NullPointerException here.
        dest.writeLong(mStartTimeCall.getTime());
        // writeString accepts null, and readString gives null back.
        dest.writeString(clientCallId);
        dest.writeByte((byte) (mIsTalked ? 1 : 0));
        dest.writeByte((byte) (mIsConnected ? 1 : 0));
        dest.writeByte((byte) (mIsVideoRemote ? 1 : 0));
        dest.writeByte((byte) (mIsVideoLocal ? 1 : 0));
        dest.writeByte((byte) (mSpeakerEnable ? 1 : 0));
        dest.writeInt(mCallDuration);
        dest.writeByte((byte) (mIsRinging ? 1 : 0));
        // The network may be null until setNetwork is called.
        dest.writeParcelable(mNetwork, flags);
    }

    public VodiBaseCallSession(Parcel in) {
        callId = in.readLong();
        // The base class loader is used to look up the concrete call-info subtype named in the
        // Parcel.
        callInfo = in.readParcelable(BaseCallInfo.class.getClassLoader());
        contact = in.readParcelable(ContactObject.class.getClassLoader());
        // Any nonzero byte reads as true; the writer only ever emits 1 or 0.
        mIsCaller = in.readByte() != 0;
        // Builds a new Date from the stored milliseconds, so the restored session has its own Date
        // object with the same time.
        mStartTimeCall = new Date(in.readLong());
        clientCallId = in.readString();
        mIsTalked = in.readByte() != 0;
        mIsConnected = in.readByte() != 0;
        mIsVideoRemote = in.readByte() != 0;
        mIsVideoLocal = in.readByte() != 0;
        mSpeakerEnable = in.readByte() != 0;
        mCallDuration = in.readInt();
        mIsRinging = in.readByte() != 0;
        mNetwork = in.readParcelable(NetworkEntity.class.getClassLoader());
    }
}
