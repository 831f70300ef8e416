/*
 * Describes one reception method by its id, its name, and a text flag for whether an additional
 * field is required, as mapped from JSON by Gson. Parcelling writes the int id first and then the
 * two strings, and the Parcel constructor reads them back in that order.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferReceiptionMethodObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class MoneyTransferReceiptionMethodObject extends BaseObject {

    public static final Parcelable.Creator<MoneyTransferReceiptionMethodObject> CREATOR = new MoneyTransferReceiptionMethodObjectCreator();

    public MoneyTransferReceiptionMethodObject() {
    }

    /**
     * Builds a method directly from its three values, without going through JSON or a Parcel.
     */
    public MoneyTransferReceiptionMethodObject(int id, String name, String isAddtionalFieldRequired) {
        this.id = id;
        this.name = name;
        this.isAddtionalFieldRequired = isAddtionalFieldRequired;
    }

    // Used by the parcel creator.
    public MoneyTransferReceiptionMethodObject(Parcel in, MoneyTransferReceiptionMethodObjectCreator creator) {
        // Hands the parcel to the one-argument Parcel constructor and ignores the creator
        // argument.
        this(in);
    }

    //region Setters & Gettters

    public int getId() {
        return id;
    }

    /**
     * The flag is a String rather than a boolean, so callers compare text. Both null and "" come
     * back as "" after a parcel round trip.
     */
    public String getIsAddtionalFieldRequired() {
        return isAddtionalFieldRequired;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsAddtionalFieldRequired(String isAddtionalFieldRequired) {
        this.isAddtionalFieldRequired = isAddtionalFieldRequired;
    }

    public void setName(String name) {
        this.name = name;
    }

    //endregion

    //region Overriden Methods

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(TextUtils.isEmpty(name) ? "" : name);
        dest.writeString(TextUtils.isEmpty(isAddtionalFieldRequired) ? "" : isAddtionalFieldRequired);
    }

    public MoneyTransferReceiptionMethodObject(Parcel in) {
        super(in);
        try {
            this.id = in.readInt();
            this.name = in.readString();
            this.isAddtionalFieldRequired = in.readString();

        } catch (Exception e) {
            // A failure is only printed. The id stays 0 if it was not read, and any unread string
            // stays null.
            e.printStackTrace();
        }
    }

    //endregion

    //region Fields

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("isAddtionalFieldRequired")
    public String isAddtionalFieldRequired;

    //endregion
}
