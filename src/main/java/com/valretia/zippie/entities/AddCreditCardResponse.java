/*
 * Represents the reply to adding a credit card: a nested PaymentSettingObject plus an int code,
 * internal message, message and current time, filled by Gson and parcelled in that order. The
 * Parcel constructor reads back exactly the sequence that writeToParcel produces.
 */
package com.valretia.zippie.entities;

import app.parcel.AddCreditCardResponseCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AddCreditCardResponse extends BaseObject {
    @SerializedName("AccountPaymentSetting")
    public PaymentSettingObject accountPaymentSetting;
    @SerializedName("Code")
    public int code;
    @SerializedName("InternalMessage")
    public String internalMessage;
    @SerializedName("Message")
    public String message;
    @SerializedName("CurrentTime")
    public String currentTime;

    public PaymentSettingObject getAccountPaymentSetting() {
        return accountPaymentSetting;
    }

    public int getCode() {
        return code;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public String getInternalMessage() {
        return internalMessage;
    }

    public String getMessage() {
        return message;
    }

    public void setAccountPaymentSetting(PaymentSettingObject accountPaymentSetting) {
        this.accountPaymentSetting = accountPaymentSetting;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public void setInternalMessage(String internalMessage) {
        this.internalMessage = internalMessage;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A missing payment setting is replaced by a new empty PaymentSettingObject stored on this
        // object. Writing therefore has the side effect that getAccountPaymentSetting() stops
        // returning null, and the reader gets an object rather than null.
        if (accountPaymentSetting == null)
            accountPaymentSetting = new PaymentSettingObject();

        dest.writeParcelable(accountPaymentSetting, flags);
        dest.writeInt(this.code);
        // These strings are written without substitution, so null values stay null after a round
        // trip.
        dest.writeString(this.internalMessage);
        dest.writeString(this.message);
        dest.writeString(this.currentTime);
    }

    public static final Parcelable.Creator<AddCreditCardResponse> CREATOR = new AddCreditCardResponseCreator();

    public AddCreditCardResponse(Parcel in) {
        // The PaymentSettingObject class loader lets the Parcel resolve the nested class name
        // written by writeParcelable.
        this.accountPaymentSetting = in.readParcelable(PaymentSettingObject.class.getClassLoader());
        this.code = in.readInt();
        this.internalMessage = in.readString();
        this.message = in.readString();
        this.currentTime = in.readString();
    }
}
