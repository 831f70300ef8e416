/*
 * Carries a card payment request (public key, point amount, payment setting id, CVV, payment id,
 * description and extra data), mapped by Gson from the annotated JSON keys and passed between
 * Android components as a Parcelable. writeToParcel writes seven strings in one fixed order, extra
 * data first and description last. The Parcel constructor reads them back in that same order, so a
 * new field must go at the same position in both. Nulls become empty strings on write, so after a
 * round trip each text field other than the point holds "" where it was null. The point travels as
 * its BigDecimal text and is parsed back on read.
 */
package com.valretia.zippie.entities;

import app.parcel.PaymentInfoV2Creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class PaymentInfoV2 implements Parcelable {

	// Key
	@SerializedName("PublicKey")
	public String mPublicKey;
	// Point
	@SerializedName("Point")
	public BigDecimal mPoint;

	// Card payment info
	@SerializedName("PaymentSettingId")
	public String mPaymentSettingId;
	@SerializedName("Cvv")
	public String mCvv;

	@SerializedName("PaymentId")
	public String mPaymentId;

	@SerializedName("TransactionDesc")
	public String mTransactionDesc;

	@SerializedName("ExtraData")
	public String mExtraData;

	public PaymentInfoV2() {

	}

	public String getPublicKey() {
		return mPublicKey;
	}

	public void setPublicKey(String mPublicKey) {
		this.mPublicKey = mPublicKey;
	}

	public BigDecimal getPoint() {
		return mPoint;
	}

	public void setPoint(BigDecimal mPoint) {
		this.mPoint = mPoint;
	}

	public String getPaymentSettingId() {
		return mPaymentSettingId;
	}

	public void setPaymentSettingId(String mPaymentSettingId) {
		this.mPaymentSettingId = mPaymentSettingId;
	}

	public String getCvv() {
		return mCvv;
	}

	public void setCvv(String mCvv) {
		this.mCvv = mCvv;
	}

	public String getPaymentId() {
		return mPaymentId;
	}

	public void setPaymentId(String mPaymentId) {
		this.mPaymentId = mPaymentId;
	}

	public String getTransactionDesc() {
		return mTransactionDesc;
	}

	public void setTransactionDesc(String mTransactionDesc) {
		this.mTransactionDesc = mTransactionDesc;
	}

	public String getExtraData() {
		return mExtraData;
	}

	public void setExtraData(String mExtraData) {
		this.mExtraData = mExtraData;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		if (mExtraData != null) {
			parcel.writeString(mExtraData);
		} else {
			parcel.writeString("");
		}
		if (mPublicKey != null) {
			parcel.writeString(mPublicKey);
		} else {
			parcel.writeString("");
		}
		if (mPoint != null) {
			// toString may use exponent form. For example, 1.2E+3 with scale -2 prints "1.2E+3",
			// which the BigDecimal string constructor accepts, so both value and scale survive.
			parcel.writeString(mPoint.toString());
		} else {
			parcel.writeString("");
		}
		if (mPaymentSettingId != null) {
			parcel.writeString(mPaymentSettingId);
		} else {
			parcel.writeString("");
		}
		if (mCvv != null) {
			parcel.writeString(mCvv);
		} else {
			parcel.writeString("");
		}
		if (mPaymentId != null) {
			parcel.writeString(mPaymentId);
		} else {
			parcel.writeString("");
		}
		if (mTransactionDesc != null) {
			parcel.writeString(mTransactionDesc);
		} else {
			parcel.writeString("");
		}
	}

	/**
	 * Android looks up CREATOR by name, so it does not matter that it is declared after
	 * writeToParcel.
	 */
	public static final Parcelable.Creator<PaymentInfoV2> CREATOR = new PaymentInfoV2Creator();

	public PaymentInfoV2(Parcel parcel) {
		// Only NullPointerException is caught. Point text that is not a number throws
		// NumberFormatException from the BigDecimal constructor, which escapes this catch.
		try {
			mExtraData = parcel.readString();
			mPublicKey = parcel.readString();
			// A missing point is written as an empty string
			String point = parcel.readString();
			// For example, "12.50" becomes 12.50 with its scale of 2 kept, while "" or null gives
			// null.
			mPoint = (point == null || point.isEmpty()) ? null : new BigDecimal(point);
			mPaymentSettingId = parcel.readString();
			mCvv = parcel.readString();
			mPaymentId = parcel.readString();
			mTransactionDesc = parcel.readString();
		} catch (NullPointerException ex) {
		}
	}

}
