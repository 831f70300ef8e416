/*
 * Holds one message group's identity, name, description, creator, type and deletion state, plus
 * two flags, and carries them across Android Parcels. The Parcel constructor and writeToParcel
 * read and write the same ten values in the same order. Any field added, removed or reordered must
 * change both together, or every later read lands on the wrong bytes. Booleans travel as single
 * bytes.
 */
package com.valretia.zippie.entities;

import app.parcel.MessageGroupObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageGroupObject implements Parcelable {

    /**
     * The Android framework looks up this static CREATOR field by name when it rebuilds a
     * MessageGroupObject from a Parcel.
     */
    public static final Creator<MessageGroupObject> CREATOR = new MessageGroupObjectCreator();

    public int mId;
    public String mMessageGroupId;
    public String mMessageGroupName;
    public String mMessageGroupDescription;
    public String mMessageGroupCreatorId;
    public String mMessageGroupType;
    public boolean mIsDeleted;
    public long mLastDeletedTime;

    /**
     * mCheck is parcelled along with the other fields, so a checked state survives being passed
     * between components.
     */
    public boolean mCheck;

    public boolean isSubscribed() {
        return mIsSubscribed;
    }

    public void setSubscribed(boolean subscribed) {
        mIsSubscribed = subscribed;
    }

    public boolean mIsSubscribed;

    public MessageGroupObject() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: an int id, five strings, the deleted byte,
     * the deleted-time long, the check byte and the subscribed byte.
     */
    public MessageGroupObject(Parcel source) {
        mId = source.readInt();
        mMessageGroupId = source.readString();
        mMessageGroupName = source.readString();
        mMessageGroupDescription = source.readString();
        mMessageGroupCreatorId = source.readString();
        mMessageGroupType = source.readString();
        // Any nonzero byte reads as true, and writeToParcel only writes 1 or 0, so each flag
        // round-trips unchanged.
        mIsDeleted = source.readByte() != 0;
        mLastDeletedTime = source.readLong();
        mCheck = source.readByte() != 0;
        mIsSubscribed = source.readByte() != 0;
    }

    public int getId() {
        return mId;
    }

    public long getLastDeletedTime() {
        return mLastDeletedTime;
    }

    public String getMessageGroupCreatorId() {
        return mMessageGroupCreatorId;
    }

    public String getMessageGroupDescription() {
        return mMessageGroupDescription;
    }

    public String getMessageGroupId() {
        return mMessageGroupId;
    }

    public String getMessageGroupName() {
        return mMessageGroupName;
    }

    public String getMessageGroupType() {
        return mMessageGroupType;
    }

    public boolean isCheck() {
        return mCheck;
    }

    public boolean isDeleted() {
        return mIsDeleted;
    }

    public void setCheck(boolean check) {
        mCheck = check;
    }

    public void setDeleted(boolean deleted) {
        mIsDeleted = deleted;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setLastDeletedTime(long lastDeletedTime) {
        mLastDeletedTime = lastDeletedTime;
    }

    public void setMessageGroupCreatorId(String messageGroupCreatorId) {
        mMessageGroupCreatorId = messageGroupCreatorId;
    }

    public void setMessageGroupDescription(String messageGroupDescription) {
        mMessageGroupDescription = messageGroupDescription;
    }

    public void setMessageGroupId(String messageGroupId) {
        mMessageGroupId = messageGroupId;
    }

    public void setMessageGroupName(String messageGroupName) {
        mMessageGroupName = messageGroupName;
    }

    public void setMessageGroupType(String messageGroupType) {
        mMessageGroupType = messageGroupType;
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled contents carry no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mMessageGroupId);
        dest.writeString(mMessageGroupName);
        dest.writeString(mMessageGroupDescription);
        dest.writeString(mMessageGroupCreatorId);
        dest.writeString(mMessageGroupType);
        // Each boolean is written as one byte, 1 for true and 0 for false, matching the != 0 reads
        // in the Parcel constructor.
        dest.writeByte((byte) (mIsDeleted ? 1 : 0));
        dest.writeLong(mLastDeletedTime);
        dest.writeByte((byte) (mCheck ? 1 : 0));
        dest.writeByte((byte) (mIsSubscribed ? 1 : 0));
    }
}
