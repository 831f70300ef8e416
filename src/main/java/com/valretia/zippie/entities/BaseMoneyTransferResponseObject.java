/*
 * Holds the common fields of a money transfer reply as Gson maps them from JSON: request, response
 * and execution timestamps, an interaction id, a nested error-code object and a list of extra
 * fields. writeToParcel emits the four strings, then the error code, then the extra-field list.
 * The Parcel constructor first hands the parcel to the BaseObject constructor and then reads these
 * fields back in the same order. Null or empty strings are written as "", and a null extra-field
 * list is replaced with an empty one while writing.
 */
package com.valretia.zippie.entities;

import app.parcel.BaseMoneyTransferResponseObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseMoneyTransferResponseObject extends BaseObject implements Serializable {
	
	@SerializedName("requestTimestamp")
	public String mRequestTimestamp;
	
	@SerializedName("responseTimestamp")
	public String mResponseTimestamp;
	
	@SerializedName("executionTimestamp")
	public String mExecutionTimestamp;
	
	@SerializedName("interactionId")
	public String mInteractionId;
	
	@SerializedName("errorCode")
	public MoneyTransferErrorCodeObject mErrorCode;
	
	@SerializedName("extraFields")
	public List<MoneyTransferExtraFieldObject> mExtraFields;
	
	public static final Parcelable.Creator<BaseMoneyTransferResponseObject> CREATOR = new BaseMoneyTransferResponseObjectCreator();
	
	public BaseMoneyTransferResponseObject() {
	}
	
	/**
	 * The parcel is passed to the BaseObject constructor before the reads below, which take the
	 * strings, the error code and the list in the order writeToParcel emits them.
	 */
	public BaseMoneyTransferResponseObject(Parcel in) {
		super(in);
		try {
			mRequestTimestamp = in.readString();
			mResponseTimestamp = in.readString();
			mExecutionTimestamp = in.readString();
			mInteractionId = in.readString();
			// Uses the error-code class's loader so the nested Parcelable can be instantiated. A
			// null written by writeParcelable reads back as null.
			mErrorCode = in.readParcelable(MoneyTransferErrorCodeObject.class.getClassLoader());
			// readTypedList fills a list it is given rather than creating one, so an empty list
			// must exist first. The field has no initializer and is null at this point.
			if(mExtraFields == null) {
				mExtraFields = new ArrayList<MoneyTransferExtraFieldObject>();
			}
			in.readTypedList(mExtraFields, MoneyTransferExtraFieldObject.CREATOR);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public MoneyTransferErrorCodeObject getErrorCode() {
		return mErrorCode;
	}

	public String getExecutionTimestamp() {
		return mExecutionTimestamp;
	}

	public List<MoneyTransferExtraFieldObject> getExtraFields() {
		return mExtraFields;
	}

	public String getInteractionId() {
		return mInteractionId;
	}

	public String getRequestTimestamp() {
		return mRequestTimestamp;
	}

	public String getResponseTimestamp() {
		return mResponseTimestamp;
	}

	public void setErrorCode(MoneyTransferErrorCodeObject errorCode) {
		this.mErrorCode = errorCode;
	}

	public void setExecutionTimestamp(String executionTimestamp) {
		this.mExecutionTimestamp = executionTimestamp;
	}

	public void setExtraFields(List<MoneyTransferExtraFieldObject> extraFields) {
		this.mExtraFields = extraFields;
	}

	public void setInteractionId(String interactionId) {
		this.mInteractionId = interactionId;
	}

	public void setRequestTimestamp(String requestTimestamp) {
		this.mRequestTimestamp = requestTimestamp;
	}

	public void setResponseTimestamp(String responseTimestamp) {
		this.mResponseTimestamp = responseTimestamp;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Null and empty strings both become "", so a null timestamp reads back as an empty
		// string.
		dest.writeString(TextUtils.isEmpty(mRequestTimestamp) ? "" : mRequestTimestamp);
		dest.writeString(TextUtils.isEmpty(mResponseTimestamp) ? "" : mResponseTimestamp);
		dest.writeString(TextUtils.isEmpty(mExecutionTimestamp) ? "" : mExecutionTimestamp);
		dest.writeString(TextUtils.isEmpty(mInteractionId) ? "" : mInteractionId);
		dest.writeParcelable(mErrorCode, flags);
		// Replacing a null list here also changes this object: after writing, getExtraFields
		// returns an empty list instead of null.
		if(mExtraFields == null) {
			mExtraFields = new ArrayList<MoneyTransferExtraFieldObject>();
		}
		dest.writeTypedList(mExtraFields);
	}
}
