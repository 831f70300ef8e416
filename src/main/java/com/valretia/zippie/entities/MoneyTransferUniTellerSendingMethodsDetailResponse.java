/*
 * Carries one sending-method details object read from the JSON key sendingMethodSummary, on top of
 * the parent response fields. The parent's parcel data is written and read first, then this object
 * through writeParcelable and readParcelable, in matching order.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferUniTellerSendingMethodsDetailResponseCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MoneyTransferUniTellerSendingMethodsDetailResponse extends BaseMoneyTransferResponseObject implements Serializable {

    @SerializedName("sendingMethodSummary")
    @Expose
    public MoneyTransferSendingMethodDetailsObject sendingMethodSummary;

    public MoneyTransferSendingMethodDetailsObject getSendingMethodSummary() {
        return sendingMethodSummary;
    }

    public void setSendingMethodSummary(MoneyTransferSendingMethodDetailsObject sendingMethodSummary) {
        this.sendingMethodSummary = sendingMethodSummary;
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // writeParcelable records the class name, or a null marker when the field is unset, so the
        // constructor can rebuild the object or restore null.
        out.writeParcelable(sendingMethodSummary, flags);
    }

    public static final Parcelable.Creator<MoneyTransferUniTellerSendingMethodsDetailResponse> CREATOR = new MoneyTransferUniTellerSendingMethodsDetailResponseCreator();

    public MoneyTransferUniTellerSendingMethodsDetailResponse(Parcel in) {
        super(in);
        // The details class's loader lets readParcelable instantiate the type named in the parcel.
        sendingMethodSummary = in.readParcelable(MoneyTransferSendingMethodDetailsObject.class.getClassLoader());
    }

    public MoneyTransferUniTellerSendingMethodsDetailResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
