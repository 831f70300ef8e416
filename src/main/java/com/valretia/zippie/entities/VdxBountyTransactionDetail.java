/*
 * A transaction detail that extends BaseObject with account id, status, code, message and
 * content-available strings. Values are set through setters or public fields. Parceling writes the
 * superclass data first, then the five strings, and each null or empty string is written as an
 * empty string.
 */
package com.valretia.zippie.entities;

import app.parcel.VdxBountyTransactionDetailCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class VdxBountyTransactionDetail extends BaseObject {
    public String mAcctId;
    public String mStatus;
    public String mCode;
    public String mMessage;
    public String mContentAvailable;

    public VdxBountyTransactionDetail() {
    }

    public String getAcctId() {
        return mAcctId;
    }

    public String getCode() {
        return mCode;
    }

    public String getContentAvailable() {
        return mContentAvailable;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setAcctId(String acctId) {
        mAcctId = acctId;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public void setContentAvailable(String contentAvailable) {
        mContentAvailable = contentAvailable;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public static final Parcelable.Creator<VdxBountyTransactionDetail> CREATOR = new VdxBountyTransactionDetailCreator();

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        super.writeToParcel(parcel, flag);
        // A null field is written as "", so after a round trip the getters return "" rather than
        // null.
        parcel.writeString(TextUtils.isEmpty(mAcctId) ? "" : mAcctId);
        parcel.writeString(TextUtils.isEmpty(mStatus) ? "" : mStatus);
        parcel.writeString(TextUtils.isEmpty(mCode) ? "" : mCode);
        parcel.writeString(TextUtils.isEmpty(mMessage) ? "" : mMessage);
        parcel.writeString(!TextUtils.isEmpty(mContentAvailable) ? mContentAvailable : "");
    }

    public VdxBountyTransactionDetail(Parcel parcel) {
        // super(parcel) must consume exactly what super.writeToParcel wrote, or the five strings
        // below are read from the wrong position.
        super(parcel);
        // The strings are read in write order: account id, status, code, message, content
        // available.
        this.mAcctId = parcel.readString();
        this.mStatus = parcel.readString();
        this.mCode = parcel.readString();
        this.mMessage = parcel.readString();
        this.mContentAvailable = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
