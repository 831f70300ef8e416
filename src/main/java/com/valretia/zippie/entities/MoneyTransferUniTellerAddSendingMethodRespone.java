/*
 * Wraps the sending-method details that come back with a money-transfer response. Gson fills the
 * exposed field from the sendingMethodDetails key. For parcelling, the parent's fields go first
 * and the details object follows, and the parcel constructor reads them back in that same order.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferUniTellerAddSendingMethodResponeCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MoneyTransferUniTellerAddSendingMethodRespone extends BaseMoneyTransferResponseObject implements Serializable {

    @SerializedName("sendingMethodDetails")
    @Expose
    public MoneyTransferSendingMethodDetailsObject sendingMethodDetails;

    /**
     * @return The sendingMethodDetails
     */
    public MoneyTransferSendingMethodDetailsObject getSendingMethodDetails() {
        return sendingMethodDetails;
    }

    /**
     * @param sendingMethodDetails The sendingMethodDetails
     */
    public void setSendingMethodDetails(MoneyTransferSendingMethodDetailsObject sendingMethodDetails) {
        this.sendingMethodDetails = sendingMethodDetails;
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // writeValue writes a type tag before the value, so a null field is recorded and readValue
        // in the constructor returns null.
        out.writeValue(sendingMethodDetails);
    }

    public static final Parcelable.Creator<MoneyTransferUniTellerAddSendingMethodRespone> CREATOR = new MoneyTransferUniTellerAddSendingMethodResponeCreator();

    public MoneyTransferUniTellerAddSendingMethodRespone(Parcel in) {
        super(in);
        // readValue returns Object, so the result is cast. The details class's loader lets the
        // Parcel resolve that type.
        sendingMethodDetails = (MoneyTransferSendingMethodDetailsObject) in.readValue(MoneyTransferSendingMethodDetailsObject.class.getClassLoader());
    }

    public MoneyTransferUniTellerAddSendingMethodRespone() {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
