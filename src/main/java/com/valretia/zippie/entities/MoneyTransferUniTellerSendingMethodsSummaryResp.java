/*
 * Holds a list of sending-method details objects from a money-transfer summary response, filled by
 * Gson from the sendingMethodSummary key. Parcelling appends the list as a typed list after the
 * parent's data. The parcel constructor reads the parent part through super(in) and then fills a
 * fresh list with each element's CREATOR.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferUniTellerSendingMethodsSummaryRespCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MoneyTransferUniTellerSendingMethodsSummaryResp extends BaseMoneyTransferResponseObject implements Serializable {

    @SerializedName ("sendingMethodSummary")
    @Expose
    public ArrayList<MoneyTransferSendingMethodDetailsObject> sendingMethodSummary;

    public ArrayList<MoneyTransferSendingMethodDetailsObject> getSendingMethodSummary() {
        return sendingMethodSummary;
    }

    public void setSendingMethodSummary (ArrayList<MoneyTransferSendingMethodDetailsObject> sendingMethodSummary) {
         this.sendingMethodSummary = sendingMethodSummary;
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // A null list is written as an empty typed list without changing the field, so the object
        // keeps null but a rebuilt copy holds an empty list.
        out.writeTypedList(sendingMethodSummary == null ? new ArrayList<MoneyTransferSendingMethodDetailsObject>() : sendingMethodSummary);
    }

    public static final Parcelable.Creator<MoneyTransferUniTellerSendingMethodsSummaryResp> CREATOR = new MoneyTransferUniTellerSendingMethodsSummaryRespCreator();

    public MoneyTransferUniTellerSendingMethodsSummaryResp(Parcel in) {
        super(in);
        // The field has no initializer, so it is null here and a list is created for readTypedList
        // to fill.
        if (sendingMethodSummary == null)
            sendingMethodSummary = new ArrayList<>();
        // Elements are rebuilt with the details class's CREATOR and must have been written with
        // writeTypedList, as writeToParcel does.
        in.readTypedList(sendingMethodSummary, MoneyTransferSendingMethodDetailsObject.CREATOR);
    }

    public MoneyTransferUniTellerSendingMethodsSummaryResp() {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
