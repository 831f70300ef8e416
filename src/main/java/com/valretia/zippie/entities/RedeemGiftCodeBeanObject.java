/*
 * Holds the data of a gift code redemption: account, destination, product, amount, currency, rate
 * and client details. Gson maps it from JSON, and it is carried across Android components as a
 * Parcelable. The Parcel constructor and writeToParcel exchange nineteen values, all as strings,
 * in one fixed order, so adding or moving a field means changing both in step. Amount and rate
 * travel as their BigDecimal text and are parsed back on read. Because the writer replaces nulls,
 * a round trip never yields null fields: a missing string comes back as "" and a missing amount or
 * rate comes back as zero.
 */
package com.valretia.zippie.entities;

import app.parcel.RedeemGiftCodeBeanObjectParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class RedeemGiftCodeBeanObject implements Parcelable {

	@SerializedName("Code")
	public String mCode;
	@SerializedName("AcctId")
	public String mAcctId;
	@SerializedName("Phone")
	public String mPhone;
	@SerializedName("DestName")
	public String mDestName;
	@SerializedName("ProductCode")
	public String mProductCode;
	@SerializedName("Amount")
	public BigDecimal mAmount;
	@SerializedName("Currency")
	public String mCurrency;
	@SerializedName("Rate")
	public BigDecimal mRate;
	@SerializedName("ExternalId")
	public String mExternalId;
	@SerializedName("CountryCodeA3")
	public String mCountryCodeA3;
	@SerializedName("ProductTypeCode")
	public String mProductTypeCode;
	@SerializedName("SubProductTypeCode")
	public String mSubProductTypeCode;
	@SerializedName("ProductGroupCode")
	public String mProductGroupCode;
	@SerializedName("ProductGroupName")
	public String mProductGroupName;
	@SerializedName("ProductGroupNote")
	public String mProductGroupNote;
	@SerializedName("Version")
	public String mVersion;
	@SerializedName("Os")
	public String mOs;
	@SerializedName("CustomerCountryCodeA3")
	public String mCustomerCountryCodeA3;
	@SerializedName("ProductExternalId")
	public String mProductExternalId;
	
	/**
	 * Android looks up this creator by the CREATOR name when it rebuilds instances from a Parcel.
	 */
	public static final Parcelable.Creator<com.valretia.zippie.entities.RedeemGiftCodeBeanObject> CREATOR = new RedeemGiftCodeBeanObjectParcelCreator();
	
	public RedeemGiftCodeBeanObject() {
		
	}

	
	/**
	 * The creator argument is not used; this only delegates to the single-Parcel constructor.
	 */
	public RedeemGiftCodeBeanObject(Parcel in, RedeemGiftCodeBeanObjectParcelCreator creator) {
		this(in);
	}

	/**
	 * Reads in exactly the order writeToParcel writes: five strings, amount, currency, rate, then
	 * eleven more strings. The two BigDecimal parses would throw on null or non-numeric text. The
	 * writer prevents this by writing "0" for a missing amount or rate. For example, an amount of
	 * 12.50 is written as "12.50" and reads back with the same scale.
	 */
	public RedeemGiftCodeBeanObject(Parcel in) {
		mCode = in.readString();
		mAcctId = in.readString();
		mPhone = in.readString();
		mDestName = in.readString();
		mProductCode = in.readString();
		mAmount = new BigDecimal(in.readString());
		mCurrency = in.readString();
		mRate = new BigDecimal(in.readString());
		mExternalId = in.readString();
		mCountryCodeA3 = in.readString();
		mProductTypeCode = in.readString();
		mSubProductTypeCode = in.readString();
		mProductGroupCode = in.readString();
		mProductGroupName = in.readString();
		mProductGroupNote = in.readString();
		mVersion = in.readString();
		mOs = in.readString();
		mCustomerCountryCodeA3 = in.readString();
		mProductExternalId = in.readString();
	}

	public String getAcctId() {
		return mAcctId;
	}

	public BigDecimal getAmount() {
		return mAmount;
	}

	public String getCode() {
		return mCode;
	}

	public String getCountryCodeA3() {
		return mCountryCodeA3;
	}

	public String getCurrency() {
		return mCurrency;
	}

	public String getCustomerCountryCodeA3() {
		return mCustomerCountryCodeA3;
	}

	public String getDestName() {
		return mDestName;
	}

	public String getExternalId() {
		return mExternalId;
	}

	public String getOs() {
		return mOs;
	}

	public String getPhone() {
		return mPhone;
	}

	public String getProductCode() {
		return mProductCode;
	}

	public String getProductExternalId() {
		return mProductExternalId;
	}

	public String getProductGroupCode() {
		return mProductGroupCode;
	}

	public String getProductGroupName() {
		return mProductGroupName;
	}

	public String getProductGroupNote() {
		return mProductGroupNote;
	}

	public String getProductTypeCode() {
		return mProductTypeCode;
	}

	public BigDecimal getRate() {
		return mRate;
	}

	public String getSubProductTypeCode() {
		return mSubProductTypeCode;
	}

	public String getVersion() {
		return mVersion;
	}

	public void setAcctId(String mAcctId) {
		this.mAcctId = mAcctId;
	}

	public void setAmount(BigDecimal mAmount) {
		this.mAmount = mAmount;
	}

	public void setCode(String mCode) {
		this.mCode = mCode;
	}

	public void setCountryCodeA3(String mCountryCodeA3) {
		this.mCountryCodeA3 = mCountryCodeA3;
	}

	public void setCurrency(String mCurrency) {
		this.mCurrency = mCurrency;
	}

	public void setCustomerCountryCodeA3(String mCustomerCountryCodeA3) {
		this.mCustomerCountryCodeA3 = mCustomerCountryCodeA3;
	}

	public void setDestName(String mDestName) {
		this.mDestName = mDestName;
	}

	public void setExternalId(String mExternalId) {
		this.mExternalId = mExternalId;
	}

	public void setOs(String mOs) {
		this.mOs = mOs;
	}

	public void setPhone(String mPhone) {
		this.mPhone = mPhone;
	}

	public void setProductCode(String mProductCode) {
		this.mProductCode = mProductCode;
	}

	public void setProductExternalId(String mProductExternalId) {
		this.mProductExternalId = mProductExternalId;
	}

	public void setProductGroupCode(String mProductGroupCode) {
		this.mProductGroupCode = mProductGroupCode;
	}

	public void setProductGroupName(String mProductGroupName) {
		this.mProductGroupName = mProductGroupName;
	}

	public void setProductGroupNote(String mProductGroupNote) {
		this.mProductGroupNote = mProductGroupNote;
	}

	public void setProductTypeCode(String mProductTypeCode) {
		this.mProductTypeCode = mProductTypeCode;
	}

	public void setRate(BigDecimal mRate) {
		this.mRate = mRate;
	}

	public void setSubProductTypeCode(String mSubProductTypeCode) {
		this.mSubProductTypeCode = mSubProductTypeCode;
	}

	public void setVersion(String mVersion) {
		this.mVersion = mVersion;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Each string field is written as "" when null, so its slot is still filled and the reader
		// stays aligned. The reader therefore sees "" wherever this object held null.
		if (mCode != null) {
			out.writeString(mCode);
		} else {
			out.writeString("");
		}
		if (mAcctId != null) {
			out.writeString(mAcctId);
		} else {
			out.writeString("");
		}
		if (mPhone != null) {
			out.writeString(mPhone);
		} else {
			out.writeString("");
		}
		if (mDestName != null) {
			out.writeString(mDestName);
		} else {
			out.writeString("");
		}
		if (mProductCode != null) {
			out.writeString(mProductCode);
		} else {
			out.writeString("");
		}
		// The amount is written as its toString text, or "0" when null. For example, a null amount
		// reads back as BigDecimal zero, not null.
		if (mAmount != null) {
			out.writeString(mAmount.toString());
		} else {
			out.writeString("0");
		}
		if (mCurrency != null) {
			out.writeString(mCurrency);
		} else {
			out.writeString("");
		}
		// The rate follows the amount's rule: its text, or "0" when null, so the reader's
		// BigDecimal parse always gets a number.
		if (mRate != null) {
			out.writeString(mRate.toString());
		} else {
			out.writeString("0");
		}
		if (mExternalId != null) {
			out.writeString(mExternalId);
		} else {
			out.writeString("");
		}
		if (mCountryCodeA3 != null) {
			out.writeString(mCountryCodeA3);
		} else {
			out.writeString("");
		}
		if (mProductTypeCode != null) {
			out.writeString(mProductTypeCode);
		} else {
			out.writeString("");
		}
		if (mSubProductTypeCode != null) {
			out.writeString(mSubProductTypeCode);
		} else {
			out.writeString("");
		}
		if (mProductGroupCode != null) {
			out.writeString(mProductGroupCode);
		} else {
			out.writeString("");
		}
		if (mProductGroupName != null) {
			out.writeString(mProductGroupName);
		} else {
			out.writeString("");
		}
		if (mProductGroupNote != null) {
			out.writeString(mProductGroupNote);
		} else {
			out.writeString("");
		}
		if (mVersion != null) {
			out.writeString(mVersion);
		} else {
			out.writeString("");
		}
		if (mOs != null) {
			out.writeString(mOs);
		} else {
			out.writeString("");
		}
		if (mCustomerCountryCodeA3 != null) {
			out.writeString(mCustomerCountryCodeA3);
		} else {
			out.writeString("");
		}
		// This is the last value written, and it must stay last to match the final read in the
		// Parcel constructor.
		if (mProductExternalId != null) {
			out.writeString(mProductExternalId);
		} else {
			out.writeString("");
		}
	}
}
