/*
 * Bundles the five strings of a transfer request (amount, currency, method, receiver name and
 * country code) with plain accessors and Parcel support. writeToParcel writes them in one order
 * and the Parcel constructor reads them in that same order, so those two methods define the layout
 * together.
 */
package com.valretia.zippie.entities;

import app.parcel.RequestVodiTransferContentCreator;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestVodiTransferContent implements Parcelable {

    /**
     * The amount is stored as text and never parsed here, so any validation falls to whoever sets
     * or reads it.
     */
    public String mAmount;

    public String mCountryIsoCode;

    public String mCurrency;

    public String mMethod;

    public String mReceptionName;

    public String getAmount() {
        return mAmount;
    }

    public String getCountryIsoCode() {
        return mCountryIsoCode;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public String getMethod() {
        return mMethod;
    }

    public String getReceptionName() {
        return mReceptionName;
    }

    public void setAmount(String amount) {
        mAmount = amount;
    }

    public void setCountryIsoCode(String countryIsoCode) {
        mCountryIsoCode = countryIsoCode;
    }

    public void setCurrency(String currency) {
        mCurrency = currency;
    }

    public void setMethod(String method) {
        mMethod = method;
    }

    public void setReceptionName(String receptionName) {
        mReceptionName = receptionName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order amount, currency, method, reception name, country differs from the
        // declaration order; the Parcel constructor mirrors it.
        dest.writeString(this.mAmount);
        dest.writeString(this.mCurrency);
        dest.writeString(this.mMethod);
        dest.writeString(this.mReceptionName);
        dest.writeString(this.mCountryIsoCode);
    }

    public static final Parcelable.Creator<RequestVodiTransferContent> CREATOR = new RequestVodiTransferContentCreator();

    public RequestVodiTransferContent() {

    }

    /**
     * Each readString consumes the next value, so this sequence must track writeToParcel one for
     * one.
     */
    public RequestVodiTransferContent(Parcel source) {
        this.mAmount = source.readString();
        this.mCurrency = source.readString();
        this.mMethod = source.readString();
        this.mReceptionName = source.readString();
        this.mCountryIsoCode = source.readString();
    }
}
