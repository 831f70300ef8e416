/*
 * Holds one seen or delivery record for a message: a user id, a sequence value, a delivery time, a
 * reaction string and an optional contact, all as public mutable fields with getters and setters.
 * It moves between components as a Parcelable, so the Parcel constructor must read fields in
 * exactly the order writeToParcel writes them, because a Parcel carries no field names.
 */
package com.valretia.zippie.entities;

import app.parcel.MessageSeenObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageSeenObject implements Parcelable {

    public static final Creator<MessageSeenObject> CREATOR = new MessageSeenObjectCreator();
    public ContactObject mContactObject;
    public long mDeliveryDate;
    public String mReAction;
    public String mSeqSend;
    public String mUserId;

    public MessageSeenObject() {
    }

    /**
     * Reads userId, seqSend, deliveryDate, reAction, then the contact, mirroring writeToParcel;
     * the contact is loaded with ContactObject's class loader so the nested Parcelable class can
     * be found.
     */
    public MessageSeenObject(Parcel in) {
        mUserId = in.readString();
        mSeqSend = in.readString();
        mDeliveryDate = in.readLong();
        mReAction = in.readString();
        mContactObject = in.readParcelable(ContactObject.class.getClassLoader());
    }

    public ContactObject getContactObject() {
        return mContactObject;
    }

    public void setContactObject(final ContactObject contactObject) {
        mContactObject = contactObject;
    }

    public long getDeliveryDate() {
        return mDeliveryDate;
    }

    public void setDeliveryDate(final long deliveryDate) {
        mDeliveryDate = deliveryDate;
    }

    public String getReAction() {
        return mReAction;
    }

    public void setReAction(final String reAction) {
        mReAction = reAction;
    }

    public String getSeqSend() {
        return mSeqSend;
    }

    public void setSeqSend(final String seqSend) {
        mSeqSend = seqSend;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(final String userId) {
        mUserId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(mUserId);
        dest.writeString(mSeqSend);
        dest.writeLong(mDeliveryDate);
        dest.writeString(mReAction);
        dest.writeParcelable(mContactObject, flags);
    }
}
