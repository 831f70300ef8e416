/*
 * Carries a sender id, a receiver id and an order id, named for JSON by Gson keys and flattened
 * into a Parcel as three strings. EgiftRequest keeps a list of these and writes and reads that
 * list through writeTypedList and readTypedList with this class's CREATOR.
 */
package com.valretia.zippie.entities;

import app.parcel.EgiftGroupRequestCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EgiftGroupRequest implements Parcelable {
    @SerializedName("SenderId")
    public String mSenderId;
    @SerializedName("ReceiverId")
    public String mReceiverId;
    @SerializedName("OrderId")
    public String mOrderId;

    /**
     * Leaves all three ids null until the setters or Gson fill them.
     */
    public EgiftGroupRequest() {

    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getReceiverId() {
        return mReceiverId;
    }

    public String getSenderId() {
        return mSenderId;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public void setReceiverId(String receiverId) {
        mReceiverId = receiverId;
    }

    public void setSenderId(String senderId) {
        mSenderId = senderId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mSenderId);
        dest.writeString(this.mReceiverId);
        dest.writeString(this.mOrderId);
    }

    public static final Parcelable.Creator<EgiftGroupRequest> CREATOR = new EgiftGroupRequestCreator();

    /**
     * Reads the three strings in writeToParcel's order, sender, receiver, then order; a null
     * written there comes back as null.
     */
    public EgiftGroupRequest(Parcel in) {
        this.mSenderId = in.readString();
        this.mReceiverId = in.readString();
        this.mOrderId = in.readString();
    }


}
