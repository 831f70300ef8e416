/*
 * Carries one recharge payment's type, amount, charged amount and nested payment details. Gson
 * fills it from JSON through the serialized names, and it is passed between Android components as
 * a Parcelable. writeToParcel and the Parcel constructor must keep the same order: type, amount as
 * text, charged amount as text, then the nested PaymentInfoV2.
 */
package com.valretia.zippie.entities;

import app.parcel.RechargePaymentInfoParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class RechargePaymentInfo implements Parcelable {

	@SerializedName("Type")
	public String mType;
	@SerializedName("Amount")
	public BigDecimal mAmount;
	@SerializedName("ChargedAmount")
	public BigDecimal mChargedAmount;
	@SerializedName("PaymentInfo")
	public PaymentInfoV2 mPaymentInfo;

	public static final Creator<com.valretia.zippie.entities.RechargePaymentInfo> CREATOR = new RechargePaymentInfoParcelCreator();

	public RechargePaymentInfo() {
	}

	/**
	 * Reads fields in the order writeToParcel wrote them. The two BigDecimal parses rely on the
	 * writer never emitting null for the amounts.
	 */
	public RechargePaymentInfo(Parcel in) {
		mType = in.readString();
		mAmount = new BigDecimal(in.readString());
		mChargedAmount = new BigDecimal(in.readString());
		mPaymentInfo = in.readParcelable(PaymentInfoV2.class.getClassLoader());
	}

	public BigDecimal getAmount() {
		return mAmount;
	}

	public BigDecimal getChargedAmount() {
		return mChargedAmount;
	}

	public PaymentInfoV2 getPaymentInfo() {
		return mPaymentInfo;
	}

	public String getType() {
		return mType;
	}

	public void setAmount(BigDecimal mAmount) {
		this.mAmount = mAmount;
	}

	public void setChargedAmount(BigDecimal mChargedAmount) {
		this.mChargedAmount = mChargedAmount;
	}

	public void setPaymentInfo(PaymentInfoV2 mPaymentInfo) {
		this.mPaymentInfo = mPaymentInfo;
	}

	public void setType(String mType) {
		this.mType = mType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(mType);
		// A null amount is written as "0", so after a round trip a missing amount reads back as
		// BigDecimal zero rather than null. The charged amount below follows the same rule.
		if(mAmount != null) {
			out.writeString(mAmount.toString());
		} else {
			out.writeString("0");
		}
		if(mChargedAmount != null) {
			out.writeString(mChargedAmount.toString());
		} else {
			out.writeString("0");
		}
		out.writeParcelable(mPaymentInfo, flags);
	}

}
