/*
 * Result of one account action, filled by Gson from the Message, Code, MerchantMessage,
 * AccessPhone, Action, ActionId, Pin, Status and TxId keys. It is Parcelable: writeToParcel writes
 * all nine fields in declaration order, and the Parcel constructor reads them back in that same
 * order.
 */
package com.valretia.zippie.entities;

import app.parcel.UnlimitedActionBeanObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UnlimitedActionBeanObject implements Parcelable {
    @SerializedName("Message")
    public String mMessage;
    /**
     * Code is an int here, unlike the String code in UnlimitedAccountBean; a missing key leaves it
     * 0.
     */
    @SerializedName("Code")
    public int mCode;
    @SerializedName("MerchantMessage")
    public String mMerchantMessage;
    @SerializedName("AccessPhone")
    public String mAccessPhone;
    @SerializedName("Action")
    public String mAction;
    @SerializedName("ActionId")
    public String mActionId;
    @SerializedName("Pin")
    public String mPin;
    @SerializedName("Status")
    public String mStatus;
    @SerializedName("TxId")
    public String mTxId;

    public UnlimitedActionBeanObject() {
    }

    public String getAccessPhone() {
        return mAccessPhone;
    }

    public String getAction() {
        return mAction;
    }

    public String getActionId() {
        return mActionId;
    }

    public int getCode() {
        return mCode;
    }

    public String getMerchantMessage() {
        return mMerchantMessage;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getPin() {
        return mPin;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getTxId() {
        return mTxId;
    }

    public void setAccessPhone(String accessPhone) {
        mAccessPhone = accessPhone;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public void setActionId(String actionId) {
        mActionId = actionId;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public void setMerchantMessage(String merchantMessage) {
        mMerchantMessage = merchantMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setPin(String pin) {
        mPin = pin;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public void setTxId(String txId) {
        mTxId = txId;
    }

    public static final Parcelable.Creator<UnlimitedActionBeanObject> CREATOR = new UnlimitedActionBeanObjectCreator();

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mMessage);
        // The int sits between strings, so moving or retyping any field means changing writer and
        // reader together.
        parcel.writeInt(mCode);
        parcel.writeString(mMerchantMessage);
        parcel.writeString(mAccessPhone);
        parcel.writeString(mAction);
        parcel.writeString(mActionId);
        parcel.writeString(mPin);
        parcel.writeString(mStatus);
        parcel.writeString(mTxId);
    }

    /**
     * Reads the nine fields in the order writeToParcel wrote them.
     */
    public UnlimitedActionBeanObject(Parcel parcel) {
        try {
            this.mMessage = parcel.readString();
            this.mCode = parcel.readInt();
            this.mMerchantMessage = parcel.readString();
            this.mAccessPhone = parcel.readString();
            this.mAction = parcel.readString();
            this.mActionId = parcel.readString();
            this.mPin = parcel.readString();
            this.mStatus = parcel.readString();
            this.mTxId = parcel.readString();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
