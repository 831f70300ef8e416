/*
 * Pairs one payer with the list of reception methods that belong to it, as parsed by Gson and
 * passed between components in a Parcel. The payer is written as a nested Parcelable and the
 * methods as a typed list. The Parcel constructor reads them back in that order, after the
 * BaseObject constructor has run.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferPayerWithReceptionMethodObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MoneyTransferPayerWithReceptionMethodObject extends BaseObject {

    public static final Parcelable.Creator<MoneyTransferPayerWithReceptionMethodObject> CREATOR = new MoneyTransferPayerWithReceptionMethodObjectCreator();

    public MoneyTransferPayerWithReceptionMethodObject() {

    }

    // Used by the parcel creator.
    public MoneyTransferPayerWithReceptionMethodObject(Parcel in, MoneyTransferPayerWithReceptionMethodObjectCreator creator) {
        this(in);
    }

    //region Setters & Gettters

    public MoneyTransferPayerObject getPayer() {
        return payer;
    }

    public ArrayList<MoneyTransferReceiptionMethodObject> getReceptionMethods() {
        return receptionMethods;
    }

    public void setPayer(MoneyTransferPayerObject payer) {
        this.payer = payer;
    }

    public void setReceptionMethods(ArrayList<MoneyTransferReceiptionMethodObject> receptionMethods) {
        this.receptionMethods = receptionMethods;
    }

    //endregion

    //region Overriden Methods

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the payer's class name before its data and writes a null marker
        // when payer is null, so on the read side payer can come back as null.
        dest.writeParcelable(payer, flags);
        dest.writeTypedList(receptionMethods == null ? new ArrayList<MoneyTransferReceiptionMethodObject>() : receptionMethods);
    }

    public MoneyTransferPayerWithReceptionMethodObject(Parcel in) {
        super(in);
        try {
            // The class loader of MoneyTransferPayerObject is passed so that the class name stored
            // in the parcel can be resolved to its CREATOR.
            this.payer = in.readParcelable(MoneyTransferPayerObject.class.getClassLoader());

            // readTypedList fills a list it is given, so one is created first. A null list on the
            // write side arrives here as an empty list.
            if (receptionMethods == null) receptionMethods = new ArrayList<>();
            in.readTypedList(receptionMethods, MoneyTransferReceiptionMethodObject.CREATOR);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    //endregion

    //region Fields

    @SerializedName("payer")
    public MoneyTransferPayerObject payer;

    @SerializedName("receptionMethods")
    public ArrayList<MoneyTransferReceiptionMethodObject> receptionMethods;

    //endregion
}
