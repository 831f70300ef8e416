/*
 * Holds a reward-video response: venue, reward, total and remaining counts, a Cid string, enabled
 * and proxy flags, and a status code with message strings and a server time, mapped from JSON by
 * Gson. The Parcel constructor and writeToParcel move all eleven fields in one fixed order, with
 * the two booleans encoded as ints.
 */
package com.valretia.zippie.entities;

import app.parcel.RewardVideoResponseCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RewardVideoResponse implements Parcelable {

    @SerializedName("Cid")
    public String mCid;

    @SerializedName("Code")
    public int mCode;

    @SerializedName("CurrentTime")
    public String mCurrentTime;

    @SerializedName("Enabled")
    public boolean mEnabled;

    @SerializedName("InternalMessage")
    public String mInternalMessage;

    @SerializedName("IsProxy")
    public boolean mIsProxy;

    @SerializedName("Message")
    public String mMessages;

    /**
     * Remain, Reward and Total are copied as they are; nothing here checks that remain stays
     * within total or that any count is non-negative.
     */
    @SerializedName("Remain")
    public int mRemain;

    @SerializedName("Reward")
    public int mReward;

    @SerializedName("Total")
    public int mTotal;

    @SerializedName("Venue")
    public int mVenue;

    /* ################### Getter & Setter ################### */

    public String getCid() {
        return mCid;
    }

    public int getCode() {
        return mCode;
    }

    public String getCurrentTime() {
        return mCurrentTime;
    }

    public String getInternalMessage() {
        return mInternalMessage;
    }

    public String getMessages() {
        return mMessages;
    }

    public int getRemain() {
        return mRemain;
    }

    public int getReward() {
        return mReward;
    }

    public int getTotal() {
        return mTotal;
    }

    public int getVenue() {
        return mVenue;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public boolean isIsProxy() {
        return mIsProxy;
    }

    public void setCid(String cid) {
        mCid = cid;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public void setCurrentTime(String currentTime) {
        mCurrentTime = currentTime;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setInternalMessage(String internalMessage) {
        mInternalMessage = internalMessage;
    }

    public void setIsProxy(boolean isProxy) {
        mIsProxy = isProxy;
    }

    public void setMessages(String messages) {
        mMessages = messages;
    }

    public void setRemain(int remain) {
        mRemain = remain;
    }

    public void setReward(int reward) {
        mReward = reward;
    }

    public void setTotal(int total) {
        mTotal = total;
    }

    public void setVenue(int venue) {
        mVenue = venue;
    }

    /* ################### Parcelable Implementation ################### */

    public static final Parcelable.Creator<RewardVideoResponse> CREATOR = new RewardVideoResponseCreator();

    /**
     * This is the only declared constructor; its read order must mirror writeToParcel: four ints,
     * then Cid, code, three strings and the two flags.
     */
    public RewardVideoResponse(Parcel source) {

        mVenue = source.readInt();
        mReward = source.readInt();
        mTotal = source.readInt();
        mRemain = source.readInt();

        mCid = source.readString();
        mCode = source.readInt();

        mMessages = source.readString();
        mInternalMessage = source.readString();
        mCurrentTime = source.readString();

        // Each boolean comes back true only when the stored int is exactly 1, the value
        // writeToParcel uses for true.
        mEnabled = source.readInt() == 1;
        mIsProxy = source.readInt() == 1;

    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Venue, reward, total and remain go first as ints, then Cid and code, then message,
        // internal message and time, then the flags; any change to this sequence needs the same
        // change in the Parcel constructor.
        dest.writeInt(mVenue);
        dest.writeInt(mReward);
        dest.writeInt(mTotal);
        dest.writeInt(mRemain);

        dest.writeString(mCid);
        dest.writeInt(mCode);

        dest.writeString(mMessages);
        dest.writeString(mInternalMessage);
        dest.writeString(mCurrentTime);

        // Booleans are written as 1 or 0 because the reading side compares against 1.
        dest.writeInt((mEnabled) ? 1 : 0);
        dest.writeInt((mIsProxy) ? 1 : 0);

    }
}
