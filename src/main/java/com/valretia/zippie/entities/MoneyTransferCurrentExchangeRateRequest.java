/*
 * Collects the parameters of a current-exchange-rate request: destination country and currency ISO
 * codes, a partner code, an interaction id, a locale and a list of extra fields, each mapped to
 * its JSON key by Gson. The same data can travel between Android components as a Parcelable.
 * writeToParcel emits five strings and then the typed list, and the Parcel constructor reads them
 * in that exact order, so reordering either side shifts every later value into the wrong field.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferCurrentExchangeRateRequestCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MoneyTransferCurrentExchangeRateRequest extends BaseObject{

    @SerializedName("countryIsoCode")
    public String mCountryIsoCode;

    @SerializedName("currencyIsoCode")
    public String mCurrencyIsoCode;
    
    @SerializedName("partnerCode")
    public String mPartnerCode;

    @SerializedName("interactionId")
    public String mInteractionId;

    @SerializedName("locale")
    public String mLocale;

    /**
     * Each entry is parcelled through MoneyTransferExtraFieldObject.CREATOR; the field may be null
     * until writing or reading replaces it with an empty list.
     */
    @SerializedName("extraFields")
    public ArrayList<MoneyTransferExtraFieldObject> mExtraFields;

    public String getCountryIsoCode() {
        return mCountryIsoCode;
    }

    public String getCurrencyIsoCode() {
        return mCurrencyIsoCode;
    }

    public ArrayList<MoneyTransferExtraFieldObject> getExtraFields() {
        return mExtraFields;
    }

    public String getInteractionId() {
        return mInteractionId;
    }

    public String getLocale() {
        return mLocale;
    }

    public String getPartnerCode() {
        return mPartnerCode;
    }

    public void setCountryIsoCode(String countryIsoCode) {
        this.mCountryIsoCode = countryIsoCode;
    }

    public void setCurrencyIsoCode(String currencyIsoCode) {
        this.mCurrencyIsoCode = currencyIsoCode;
    }

    public void setExtraFields(ArrayList<MoneyTransferExtraFieldObject> extraFields) {
        this.mExtraFields = extraFields;
    }

    public void setInteractionId(String interactionId) {
        this.mInteractionId = interactionId;
    }

    public void setLocale(String locale) {
        this.mLocale = locale;
    }

    public void setPartnerCode(String partnerCode) {
        this.mPartnerCode = partnerCode;
    }

    /** Standard creator object using an instance of this class */
    public static final Parcelable.Creator<MoneyTransferCurrentExchangeRateRequest> CREATOR = new MoneyTransferCurrentExchangeRateRequestCreator();

    /** Save current object data to a parcel, so it can be recreated in the future
     *
     * */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        // Null and empty strings are both written as "", so after a round trip an unset code reads
        // back as "" rather than null.
        parcel.writeString(TextUtils.isEmpty(mCountryIsoCode) ? "" : mCountryIsoCode);
        parcel.writeString(TextUtils.isEmpty(mCurrencyIsoCode) ? "" : mCurrencyIsoCode);
        parcel.writeString(TextUtils.isEmpty(mPartnerCode) ? "" : mPartnerCode);
        parcel.writeString(TextUtils.isEmpty(mInteractionId) ? "" : mInteractionId);
        parcel.writeString(TextUtils.isEmpty(mLocale) ? "" : mLocale);

        // writeTypedList gets a non-null list by storing an empty one in the field, which changes
        // the object being written: getExtraFields returns an empty list afterwards.
        if (mExtraFields == null) mExtraFields = new ArrayList<>();
        parcel.writeTypedList(mExtraFields);

    }

    /** Recreates an object from it's parcelable representation
     *
     * */
    public MoneyTransferCurrentExchangeRateRequest(Parcel in) {
        super(in);

        try {

            // Read order must mirror writeToParcel: country, currency, partner, interaction id,
            // locale, then the list.
            mCountryIsoCode = in.readString();
            mCurrencyIsoCode = in.readString();
            mPartnerCode = in.readString();
            mInteractionId = in.readString();
            mLocale = in.readString();
            if (mExtraFields == null) mExtraFields = new ArrayList<>();
            in.readTypedList(mExtraFields, MoneyTransferExtraFieldObject.CREATOR);

        }catch (Exception e){
            // Any failure is only logged, so a partly read request is still returned, with the
            // remaining fields null or the list empty.
            e.printStackTrace();
        }
    }

    public MoneyTransferCurrentExchangeRateRequest() {}

    @Override
    public int describeContents() {
        return 0;
    }
}
