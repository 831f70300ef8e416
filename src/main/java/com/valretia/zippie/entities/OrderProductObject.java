/*
 * Holds one ordered product from a JSON reply, which Gson fills through the SerializedName keys,
 * and carries it between Android components as a Parcelable. The Parcel constructor reads the
 * seven strings in exactly the order writeToParcel writes them, so the two must change together.
 * The last three strings are written as empty strings when they are null.
 */
package com.valretia.zippie.entities;

import app.parcel.OrderProductObjectParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderProductObject implements Parcelable {
	public OrderProductObject() {
		super();
	}

	@SerializedName("Pin")
	public String mPin;

	@SerializedName("Url")
	public String mUrl;

	@SerializedName("Code")
	public String mCode;

	@SerializedName("Message")
	public String mMessage;

	/**
	 * The JSON key RewardPoint fills mNumberService, so getNumberService and setNumberService read
	 * and write that value.
	 */
	@SerializedName("RewardPoint")
	public String mNumberService;

	@SerializedName("LandingUrl")
	public String mLandingUrl;

	@SerializedName("Instruction")
	public String mInstructions;

	/**
	 * Rebuilds an instance from a Parcel filled by writeToParcel: pin, url, code and message
	 * first, then the three optional strings.
	 */
	public OrderProductObject(Parcel in) {
		try {

			mPin = in.readString();
			mUrl = in.readString();
			mCode = in.readString();
			mMessage = in.readString();
			mNumberService = in.readString();
			mLandingUrl = in.readString();
			mInstructions = in.readString();

		} catch (NullPointerException e) {

		}
	}

	public String getCode() {
		return mCode;
	}

	public String getInstructions() {
		return mInstructions;
	}

	public String getLandingUrl() {
		return mLandingUrl;
	}

	public String getMessage() {
		return mMessage;
	}

	public String getNumberService() {
		return mNumberService;
	}

	public String getPin() {
		return mPin;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setCode(String code) {
		mCode = code;
	}

	public void setInstructions(String instruction) {
		mInstructions = instruction;
	}

	public void setLandingUrl(String url) {
		mLandingUrl = url;
	}

	public void setMessage(String message) {
		mMessage = message;
	}

	public void setNumberService(String number) {
		mNumberService = number;
	}

	public void setPin(String pin) {
		mPin = pin;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(mPin);

		dest.writeString(mUrl);

		dest.writeString(mCode);

		dest.writeString(mMessage);

		// A null mNumberService, mLandingUrl or mInstructions is written as an empty string, so
		// after a round trip those getters return "" rather than null; the first four fields keep
		// null.
		if (mNumberService != null) {

			dest.writeString(mNumberService);

		} else {

			dest.writeString("");

		}

		if (mLandingUrl != null) {

			dest.writeString(mLandingUrl);

		} else {

			dest.writeString("");

		}

		if (mInstructions != null) {

			dest.writeString(mInstructions);

		} else {

			dest.writeString("");

		}
	}

	public static final Parcelable.Creator<OrderProductObject> CREATOR = new OrderProductObjectParcelCreator();
}
