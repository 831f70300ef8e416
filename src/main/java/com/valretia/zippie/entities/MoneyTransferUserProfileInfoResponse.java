/*
 * Carries a money-transfer user profile response that Gson fills through the @SerializedName keys
 * and that is passed between Android components as a Parcelable. writeToParcel lets the base class
 * write its own data first. It then appends personal info, receive info, the day limit, level,
 * currency, status code and verification info. The Parcel constructor calls super(source) and
 * reads the same sequence back, so the two methods must always change together. The getters and
 * setters touch only this class's fields.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferUserProfileInfoResponseCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class MoneyTransferUserProfileInfoResponse extends BaseMoneyTransferResponseObject {

public MoneyTransferUserProfileInfoResponse() {

    }

	@Override
	public int describeContents() {
		return 0;
	}

	 @Override
	    public void writeToParcel(Parcel dest, int flags) {
	        // The base class's data must come first because the Parcel constructor hands the same
	        // parcel to super(source) before reading anything here.
	        super.writeToParcel(dest, flags);
	        dest.writeParcelable(mRemitterPersonalInfo, flags);
	        dest.writeParcelable(mReceiveInfo, flags);
	        dest.writeInt(mToDayLimit);
	        // Null or empty strings are written as an empty string, so a field that was null reads
	        // back as an empty string rather than null. The three string writes use opposite
	        // ternary forms but give the same result.
	        dest.writeString(TextUtils.isEmpty(mRemitterLevel) ? "" : mRemitterLevel);
			dest.writeString(TextUtils.isEmpty(mRemitterCurrency) ? "" : mRemitterCurrency);
			dest.writeString(!TextUtils.isEmpty(mStatusCode) ? mStatusCode : "");
			dest.writeParcelable(mInformationVerification, flags);
		}

	 /**
	  * The creator argument is not used; this delegates to the single-argument constructor, so the
	  * result matches CREATOR.createFromParcel.
	  */
	 public MoneyTransferUserProfileInfoResponse(Parcel in, MoneyTransferUserProfileInfoResponseCreator creator) {
	 	this(in);
	 }

	 public MoneyTransferUserProfileInfoResponse(Parcel source) {
	        super(source);
	        // Any exception thrown while reading is printed and swallowed. A short or mismatched
	        // parcel therefore yields an object whose remaining fields keep their defaults (null
	        // or 0) instead of failing.
	        try {
				mRemitterPersonalInfo = source.readParcelable(MoneyTransferRemitterPersonalInfoObject.class.getClassLoader());
				mReceiveInfo = source.readParcelable(MoneyTransferBeneficiarySummaryObject.class.getClassLoader());
				mToDayLimit= source.readInt();
				mRemitterLevel = source.readString();
				mRemitterCurrency = source.readString();
				mStatusCode = source.readString();
				mInformationVerification = source.readParcelable(MoneyTransferInformationVerificationResponse.class.getClassLoader());

			} catch(Exception ex) { ex.printStackTrace(); }
		}

	@SerializedName("receiveInfo")
	public MoneyTransferBeneficiarySummaryObject mReceiveInfo;
	@SerializedName("remitterCurrency")
	public String mRemitterCurrency;
	@SerializedName("remitterLevel")
	public String mRemitterLevel;
	@SerializedName("remitterPersonalInfo")
	public MoneyTransferRemitterPersonalInfoObject mRemitterPersonalInfo;
	@SerializedName("statusCode")
	public String mStatusCode;
	/**
	 * This primitive stays 0 when the JSON key is absent, because Gson leaves fields it does not
	 * find at their default.
	 */
	@SerializedName("toDayLimit")
	public int mToDayLimit;
	@SerializedName("informationVerification")
	public MoneyTransferInformationVerificationResponse mInformationVerification;

	public void setInformationVerification(
			MoneyTransferInformationVerificationResponse mInformationVerification) {
		this.mInformationVerification = mInformationVerification;
	}

	public MoneyTransferInformationVerificationResponse getInformationVerification() {
		return mInformationVerification;
	}

	public MoneyTransferBeneficiarySummaryObject getReceiveInfo() {

	 return mReceiveInfo;
	 }

	 public String getRemitterCurrency() {
	 return mRemitterCurrency;
	 }

	 public String getRemitterLevel() {
	 return mRemitterLevel;
	 }

	 public MoneyTransferRemitterPersonalInfoObject getRemitterPersonalInfo() {
	 return mRemitterPersonalInfo;
	 }

	 public String getStatusCode() {
	 return mStatusCode;
	 }

	 public int getToDayLimit() {
	 return mToDayLimit;
	 }
	    
	 public void setReceiveInfo(MoneyTransferBeneficiarySummaryObject receiveInfo) {
	 mReceiveInfo = receiveInfo;
	 }
	    
	 public void setRemitterCurrency(String remitterCurrency) {
	 mRemitterCurrency = remitterCurrency;
	 }
	    
	 public void setRemitterLevel(String remitterLevel) {
	 mRemitterLevel = remitterLevel;
	 }
	    
	 public void setRemitterPersonalInfo(MoneyTransferRemitterPersonalInfoObject
	 remitterPersonalInfo) {
	 mRemitterPersonalInfo = remitterPersonalInfo;
	 }
	    
	 public void setStatusCode(String statusCode) {
	 mStatusCode = statusCode;
	 }
	    
	 public void setToDayLimit(int toDayLimit) {
	 mToDayLimit = toDayLimit;
	 }



/**
 * Rebuilds instances through the single-argument Parcel constructor, which first lets the base
 * class read its share.
 */
public static final Parcelable.Creator<MoneyTransferUserProfileInfoResponse> CREATOR = new Parcelable.Creator<MoneyTransferUserProfileInfoResponse>() {
	@Override
	public MoneyTransferUserProfileInfoResponse createFromParcel(Parcel source) {
		return new MoneyTransferUserProfileInfoResponse(source);
	}

	@Override
	public MoneyTransferUserProfileInfoResponse[] newArray(int size) {
		return new MoneyTransferUserProfileInfoResponse[size];
	}
};


}
