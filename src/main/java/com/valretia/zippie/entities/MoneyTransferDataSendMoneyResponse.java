/*
 * Bundles six sub-responses that make up the data for a send-money flow: user profile info,
 * destination countries, beneficiary detail, exchange rate, recent sending method and quick
 * quotes. Gson reads each from its capitalised JSON key. The whole object travels as one
 * Parcelable: the inherited base fields are written first, then each sub-response as a nested
 * Parcelable in a fixed order, and the Parcel constructor reads them back in that same order.
 * Adding or moving a sub-response needs the matching change on both the write side and the read
 * side.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferDataSendMoneyResponseCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MoneyTransferDataSendMoneyResponse extends BaseMoneyTransferResponseObject {
    /**
     * MoneyTransfer UserProfileInfo Response Object
     */
    @SerializedName("UserProfileInfo")
    public MoneyTransferUserProfileInfoResponse mUserProfileInfo;

    /**
     * MoneyTransfer DestCountries Response Object
     */
    @SerializedName("DestCountries")
    public MoneyTransferDestCountriesResponse mDestCountries;

    /**
     * MoneyTransfer BeneficiaryDetail Response Object
     */
    @SerializedName("BeneficiaryDetail")
    public MoneyTransferBeneficiarySummaryResponse mBeneficiaryDetail;

    /**
     * MoneyTransfer ExchangeRate Response Object
     */
    @SerializedName("ExchangeRate")
    public MoneyTransferCurrentExchangeRateResponse mExchangeRate;

    /**
     * MoneyTransfer SendingMethod Response Object
     */
    @SerializedName("SendingMethod")
    public MoneyTransferRecentSendingMethodResponse mSendingMethod;

    /**
     * MoneyTransfer QuickQuotes Response Object
     */
    @SerializedName("QuickQuotes")
    public MoneyTransferQuickQuoteResponse mQuickQuotes;

    public MoneyTransferBeneficiarySummaryResponse getBeneficiaryDetail() {
        return mBeneficiaryDetail;
    }

    public MoneyTransferDestCountriesResponse getDestCountries() {
        return mDestCountries;
    }

    public MoneyTransferCurrentExchangeRateResponse getExchangeRate() {
        return mExchangeRate;
    }

    public MoneyTransferQuickQuoteResponse getQuickQuotes() {
        return mQuickQuotes;
    }

    public MoneyTransferRecentSendingMethodResponse getSendingMethod() {
        return mSendingMethod;
    }

    public MoneyTransferUserProfileInfoResponse getUserProfileInfo() {
        return mUserProfileInfo;
    }

    public void setBeneficiaryDetail(MoneyTransferBeneficiarySummaryResponse beneficiaryDetail) {
        this.mBeneficiaryDetail = beneficiaryDetail;
    }

    public void setDestCountries(MoneyTransferDestCountriesResponse destCountries) {
        this.mDestCountries = destCountries;
    }

    public void setExchangeRate(MoneyTransferCurrentExchangeRateResponse exchangeRate) {
        this.mExchangeRate = exchangeRate;
    }

    public void setQuickQuotes(MoneyTransferQuickQuoteResponse quickQuotes) {
        this.mQuickQuotes = quickQuotes;
    }

    public void setSendingMethod(MoneyTransferRecentSendingMethodResponse sendingMethod) {
        this.mSendingMethod = sendingMethod;
    }

    public void setUserProfileInfo(MoneyTransferUserProfileInfoResponse userProfileInfo) {
        this.mUserProfileInfo = userProfileInfo;
    }


    /** Standard creator object using an instance of this class */
    public static final Parcelable.Creator<MoneyTransferDataSendMoneyResponse> CREATOR = new MoneyTransferDataSendMoneyResponseCreator();

    /** Save current object data to a parcel, so it can be recreated in the future
     *
     * */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Base fields go first because the Parcel constructor starts with super(in).
        super.writeToParcel(parcel, i);

        // Each missing sub-response is replaced by an empty instance before writing, so the parcel
        // always holds six nested objects, and this object's fields are no longer null after the
        // call.
        if (mUserProfileInfo == null) mUserProfileInfo = new MoneyTransferUserProfileInfoResponse();
        parcel.writeParcelable(mUserProfileInfo,i);

        if (mDestCountries == null) mDestCountries = new MoneyTransferDestCountriesResponse();
        parcel.writeParcelable(mDestCountries,i);

        if (mBeneficiaryDetail == null) mBeneficiaryDetail = new MoneyTransferBeneficiarySummaryResponse();
        parcel.writeParcelable(mBeneficiaryDetail,i);

        // This slot holds a MoneyTransferCurrentExchangeRateResponse, which itself nests a
        // MoneyTransferExchangeRateObject, so writing this entry recurses two levels deep.
        if (mExchangeRate == null) mExchangeRate = new MoneyTransferCurrentExchangeRateResponse();
        parcel.writeParcelable(mExchangeRate,i);

        if (mSendingMethod == null) mSendingMethod = new MoneyTransferRecentSendingMethodResponse();
        parcel.writeParcelable(mSendingMethod,i);

        if (mQuickQuotes == null) mQuickQuotes = new MoneyTransferQuickQuoteResponse();
        parcel.writeParcelable(mQuickQuotes,i);

    }

    /** Recreates an object from it's parcelable representation
     *
     * */
    public MoneyTransferDataSendMoneyResponse(Parcel in) {
        // Reading follows the write order exactly: profile info, destination countries,
        // beneficiary detail, exchange rate, sending method, quick quotes.
        super(in);

        try{

            // readParcelable reads the class name that writeParcelable stored and loads that class
            // through the supplied loader. Every slot here passes the loader of
            // MoneyTransferExchangeRateObject rather than that of its own type, but the stored
            // class name decides which type is built.
            mUserProfileInfo = in.readParcelable(MoneyTransferExchangeRateObject.class.getClassLoader());
            mDestCountries = in.readParcelable(MoneyTransferExchangeRateObject.class.getClassLoader());
            mBeneficiaryDetail = in.readParcelable(MoneyTransferExchangeRateObject.class.getClassLoader());
            mExchangeRate = in.readParcelable(MoneyTransferExchangeRateObject.class.getClassLoader());
            mSendingMethod = in.readParcelable(MoneyTransferExchangeRateObject.class.getClassLoader());
            mQuickQuotes = in.readParcelable(MoneyTransferExchangeRateObject.class.getClassLoader());

        }catch (Exception e){
            // If one nested read fails, the error is only logged, and that slot and every slot
            // after it stay null.
            e.printStackTrace();
        }
    }

    public MoneyTransferDataSendMoneyResponse() {}

    @Override
    public int describeContents() {
        return 0;
    }
}
