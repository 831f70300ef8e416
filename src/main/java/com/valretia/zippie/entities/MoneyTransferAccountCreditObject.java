/*
 * Carries a bank account's holder name, number and type, a postal address and a CountryObject, and
 * passes them between Android components as a Parcel. Setters fill the fields one at a time.
 * writeToParcel and the Parcel constructor must walk the same nine fields in the same order,
 * because values in a Parcel carry no names. The class is also marked Serializable, and Android's
 * CREATOR is an instance of a separate creator class.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferAccountCreditObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class MoneyTransferAccountCreditObject extends BaseObject implements Serializable {
    public String mAccountHoiderName;

    public String mAccountNumber;

    public String mAccountType;

    public String mAddress1;

    public String mAddress2;

    public String mCity;

    public String mState;

    public CountryObject mCountry;

    public String mZipCode;

    public static final Parcelable.Creator<MoneyTransferAccountCreditObject> CREATOR = new MoneyTransferAccountCreditObjectCreator();

    public MoneyTransferAccountCreditObject() {
    }

    /**
     * The creator argument is not used. This overload only delegates to the single-parcel
     * constructor.
     */
    public MoneyTransferAccountCreditObject(Parcel in, MoneyTransferAccountCreditObjectCreator creator) {
        this(in);
    }

    /**
     * Reads the same field that setAccountHoiderName writes.
     */
    public String getAccountHolderName() {
        return mAccountHoiderName;
    }

    public String getAccountNumber() {
        return mAccountNumber;
    }

    public String getAccountType() {
        return mAccountType;
    }

    public String getAddress1() {
        return mAddress1;
    }

    public String getAddress2() {
        return mAddress2;
    }

    public String getCity() {
        return mCity;
    }

    public CountryObject getCountry() {
        return mCountry;
    }

    public String getState() {
        return mState;
    }

    public String getZipCode() {
        return mZipCode;
    }

    public void setAccountHoiderName(String accountHoiderName) {
        this.mAccountHoiderName = accountHoiderName;
    }

    public void setAccountNumber(String accountNumber) {
        this.mAccountNumber = accountNumber;
    }

    public void setAccountType(String accountType) {
        this.mAccountType = accountType;
    }

    public void setAddress1(String address1) {
        this.mAddress1 = address1;
    }

    public void setAddress2(String address2) {
        this.mAddress2 = address2;
    }

    public void setCity(String city) {
        this.mCity = city;
    }

    public void setCountry(CountryObject country) {
        this.mCountry = country;
    }

    public void setState(String state) {
        this.mState = state;
    }

    public void setZipCode(String zipCode) {
        this.mZipCode = zipCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each of the eight string fields is written as "" when null or empty. An unset mAddress2,
        // for example, comes back as "" and not null after a round trip.
        dest.writeString(TextUtils.isEmpty(mAccountHoiderName) ? "" : mAccountHoiderName);
        dest.writeString(TextUtils.isEmpty(mAccountNumber) ? "" : mAccountNumber);
        dest.writeString(TextUtils.isEmpty(mAccountType) ? "" : mAccountType);
        dest.writeString(TextUtils.isEmpty(mAddress1) ? "" : mAddress1);
        dest.writeString(TextUtils.isEmpty(mAddress2) ? "" : mAddress2);
        dest.writeString(TextUtils.isEmpty(mCity) ? "" : mCity);
        dest.writeString(TextUtils.isEmpty(mState) ? "" : mState);
        // The country sits between state and zip code in the stream. writeParcelable records the
        // object's class so readParcelable can rebuild it, and a null country reads back as null.
        dest.writeParcelable(mCountry, flags);
        dest.writeString(TextUtils.isEmpty(mZipCode) ? "" : mZipCode);
    }

    public MoneyTransferAccountCreditObject(Parcel in) {
        // The parcel is handed to the superclass constructor first. The reads below then follow
        // the write order of writeToParcel.
        super(in);
        try {
            mAccountHoiderName = in.readString();
            mAccountNumber = in.readString();
            mAccountType = in.readString();
            mAddress1 = in.readString();
            mAddress2 = in.readString();
            mCity = in.readString();
            mState = in.readString();
            // CountryObject's class loader is passed so the Parcelable class named in the stream
            // can be found.
            mCountry = in.readParcelable(CountryObject.class.getClassLoader());
            mZipCode = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
