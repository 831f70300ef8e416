/*
 * Extends BaseMoneyTransferResponseObject with one list of payer-with-reception-methods records.
 * writeToParcel lets the base class write first and then appends the list. The Parcel constructor
 * runs the base constructor before it reads the list, so the base part and the list sit in the
 * same order on both sides.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferPayerWithReceptionMethodsListObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MoneyTransferPayerWithReceptionMethodsListObject extends BaseMoneyTransferResponseObject {

    public static final Parcelable.Creator<MoneyTransferPayerWithReceptionMethodsListObject> CREATOR = new MoneyTransferPayerWithReceptionMethodsListObjectCreator();

    public MoneyTransferPayerWithReceptionMethodsListObject() {
    }

    // Used by the parcel creator.
    public MoneyTransferPayerWithReceptionMethodsListObject(Parcel in, MoneyTransferPayerWithReceptionMethodsListObjectCreator creator) {
        this(in);
    }

    //region Setters & Gettters

    public ArrayList<MoneyTransferPayerWithReceptionMethodObject> getPayerWithReceptionMethods() {
        return payerWithReceptionMethods;
    }

    public void setPayerWithReceptionMethods(ArrayList<MoneyTransferPayerWithReceptionMethodObject> payerWithReceptionMethods) {
        this.payerWithReceptionMethods = payerWithReceptionMethods;
    }

    //endregion

    //region Overriden Methods

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null list is written as empty, so readers always get a list, possibly with no items in
        // it.
        dest.writeTypedList(payerWithReceptionMethods == null ? new ArrayList<MoneyTransferPayerWithReceptionMethodObject>() : payerWithReceptionMethods);
    }

    public MoneyTransferPayerWithReceptionMethodsListObject(Parcel in) {
        super(in);
        try {
            // The list must exist before readTypedList can fill it.
            if (payerWithReceptionMethods == null) payerWithReceptionMethods = new ArrayList<>();
            in.readTypedList(payerWithReceptionMethods, MoneyTransferPayerWithReceptionMethodObject.CREATOR);

        } catch (Exception e) {
            // Errors are only printed, and the list may be left empty or partly filled.
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    //endregion

    //region Fields

    @SerializedName("payerWithReceptionMethods")
    public ArrayList<MoneyTransferPayerWithReceptionMethodObject> payerWithReceptionMethods;

    //endregion
}
