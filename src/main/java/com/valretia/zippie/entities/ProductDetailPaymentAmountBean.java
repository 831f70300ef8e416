/*
 * Holds one payment option for a product: amounts as BigDecimal, display strings and logos, group
 * and child flags, and a list of PaymentFieldObject entries. Gson fills the annotated fields from
 * JSON, and the object travels between Android components as a Parcel. writeToParcel and the
 * Parcel constructor must write and read the same values in the same order and types. A round trip
 * through a Parcel turns null strings into "" and null amounts into zero, except a null
 * mPaymentType, which comes back as the code of PaymentType.INVALID.
 */
package com.valretia.zippie.entities;

import app.parcel.ProductDetailPaymentAmountBeanCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valretia.zippie.enums.PaymentType;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ProductDetailPaymentAmountBean implements Parcelable {
	@SerializedName("IsAddable")
	public boolean isAddable;
	@SerializedName("PaymentType")
	public String mPaymentType;
	/**
	 * "-1" marks a name that was never set; getPaymentTypeName then falls back to the raw
	 * mPaymentType.
	 */
	public String mPaymentTypeName = "-1";
	@SerializedName("PaymentTypeValue")
	public int mPaymentValue;
	@SerializedName("Venue")
	public String mVenue;
	@SerializedName("PaymentTypeGroup")
	public String mPaymentGroupType;
	public int mPaymentGroupTypeId;
	@SerializedName("LogoUrl")
	public String mPaymentUrl;
	@SerializedName("PaymentRewardPoint")
	public BigDecimal mPaymentRewardPoint;
	@SerializedName("Fee")
	public BigDecimal mFee;
	@SerializedName("PaymentAmount")
	public BigDecimal mPaymentAmount;
	@SerializedName("PaymentAmountPoint")
	public BigDecimal mPaymentAmountPoint;
	@SerializedName("PromoRewardPoint")
	public int mPromoRewardPoint;
	@SerializedName("PaymentFields")
	public ArrayList<PaymentFieldObject> mPaymentFields;
	public boolean isUsed;
	public int iBoder;
	@SerializedName("AccountPaymentSettingId")
	public String mPaymentSettingId;
	@SerializedName("DisplayInfo")
	public String mDisplayInfo;
	@SerializedName("ChargedAmount")
	public BigDecimal mChargedAmount;
	@SerializedName("IsChangeAmount")
	public boolean mIsChangeAmount;
	@SerializedName("PaymentTypeGroupTitle")
	public String mPaymentTypeGroupTitle;
	@SerializedName("PaymentTypeGroupLogo")
	public String mPaymentTypeGroupLogo;
	public boolean isGroup;
	public boolean isChild;
	public boolean isDisplayChildDetail = false;
	@SerializedName("PaymentTypeCode")
	public String mPaymentTypeCode;
	@SerializedName("FlowType")
	public int mFlowType;

	public ProductDetailPaymentAmountBean() {
		isDisplayChildDetail = false;
	}

	/**
	 * Reads values in exactly the order writeToParcel writes them, so adding or moving a field
	 * means changing both methods together; any failure is caught below, leaving the remaining
	 * fields at their defaults.
	 */
	public ProductDetailPaymentAmountBean(Parcel in) {
		isDisplayChildDetail = false;
		try {
			mPaymentType = in.readString();
			mPaymentTypeName = in.readString();
			mPaymentValue = in.readInt();
			mVenue = in.readString();
			mPaymentGroupType = in.readString();
			mPaymentGroupTypeId = in.readInt();
			mPaymentUrl = in.readString();
			// Amounts arrive as strings; the writer sends "0" for a null amount, so a null amount
			// reads back as BigDecimal zero rather than null.
			mPaymentRewardPoint = new BigDecimal(in.readString());
			mFee = new BigDecimal(in.readString());
			mPaymentAmount = new BigDecimal(in.readString());
			mPaymentAmountPoint = new BigDecimal(in.readString());
			mPromoRewardPoint = in.readInt();
			// readTypedList fills an existing list, so a list must exist before the call.
			if (mPaymentFields == null) {
				mPaymentFields = new ArrayList<PaymentFieldObject>();
			}
			in.readTypedList(mPaymentFields, PaymentFieldObject.CREATOR);
			// Booleans travel as int; only 1 reads as true, and any other value reads as false.
			if (in.readInt() == 1) {
				isUsed = true;
			} else {
				isUsed = false;
			}
			iBoder = in.readInt();
			mPaymentSettingId = in.readString();
			mDisplayInfo = in.readString();
			mChargedAmount = new BigDecimal(in.readString());
			if (in.readInt() == 1) {
				mIsChangeAmount = true;
			} else {
				mIsChangeAmount = false;
			}
			mPaymentTypeGroupTitle = in.readString();
			mPaymentTypeGroupLogo = in.readString();
			if (in.readInt() == 1) {
				isGroup = true;
			} else {
				isGroup = false;
			}
			if (in.readInt() == 1) {
				isChild = true;
			} else {
				isChild = false;
			}
			if (in.readInt() == 1) {
				isDisplayChildDetail = true;
			} else {
				isDisplayChildDetail = false;
			}
			mPaymentTypeCode = in.readString();
			mFlowType = in.readInt();
			// Must stay the last read because isAddable is the last value writeToParcel writes.
			isAddable = in.readInt() == 1;
		} catch (Exception ex) {
			// The exception is only printed, so the caller gets an object filled up to the failing
			// read.
			ex.printStackTrace();
		}
	}

	public int getBoder() {
		return iBoder;
	}

	public BigDecimal getChargedAmount() {
		return this.mChargedAmount;
	}

	public String getDisplayInfo() {
		return mDisplayInfo;
	}

	public BigDecimal getFee() {
		return this.mFee;
	}
	
	public int getFlowType(){
		return mFlowType;
	}

	public BigDecimal getPaymentAmount() {
		return this.mPaymentAmount;
	}

	public BigDecimal getPaymentAmountPoint() {
		return this.mPaymentAmountPoint;
	}

	public ArrayList<PaymentFieldObject> getPaymentFields() {
		return this.mPaymentFields;
	}

	public String getPaymentGroupType() {
		return mPaymentGroupType;
	}

	public int getPaymentGroupTypeId() {
		return mPaymentGroupTypeId;
	}

	public BigDecimal getPaymentRewardPoint() {
		return mPaymentRewardPoint;
	}

	public String getPaymentSettingId() {
		return mPaymentSettingId;
	}

	/**
	 * Null or empty codes give null instead of calling PaymentType.fromTypeCode.
	 */
	public PaymentType getPaymentType() {
		if (!TextUtils.isEmpty(mPaymentType)) {
			return PaymentType.fromTypeCode(mPaymentType);
		}
		return null;
	}

	public String getPaymentTypeCode() {
		return mPaymentTypeCode;
	}

	/**
	 * Returns the raw string stored in mPaymentType, the same value getPaymentType decodes into an
	 * enum.
	 */
	public String getPaymentTypeFullName() {
		return mPaymentType;
	}

	public String getPaymentTypeGroupLogo() {
		return mPaymentTypeGroupLogo;
	}

	public String getPaymentTypeGroupTitle() {
		return mPaymentTypeGroupTitle;
	}

	/**
	 * Falls back only for the exact sentinel: name "-1" with type "abc" returns "abc", while a
	 * null or "" name is returned as it is.
	 */
	public String getPaymentTypeName() {
		if (!TextUtils.isEmpty(mPaymentTypeName) && mPaymentTypeName.equals("-1")) {
			return mPaymentType;
		}
		return mPaymentTypeName;
	}

	public String getPaymentUrl() {
		return mPaymentUrl;
	}

	public int getPaymentValue() {
		return mPaymentValue;
	}

	public int getPromoRewardPoint() {
		return mPromoRewardPoint;
	}

	public String getVenue() {
		return mVenue;
	}

	public boolean isAddable() {
		return isAddable;
	}

	public boolean isChangeAmount() {
		return this.mIsChangeAmount;
	}

	public boolean isChild() {
		return isChild;
	}

	public boolean isDisplayChildDetail() {
		return isDisplayChildDetail;
	}

	public boolean isGroup() {
		return isGroup;
	}

	public boolean isUsed() {
		return isUsed;
	}

	public void setAddable(boolean isAddable) {
		this.isAddable = isAddable;
	}

	public void setBoder(int iBoder) {
		this.iBoder = iBoder;
	}

	public void setChargedAmount(BigDecimal mChargedAmount) {
		this.mChargedAmount = mChargedAmount;
	}

	public void setChild(boolean isChild) {
		this.isChild = isChild;
	}

	public void setDisplayChildDetail(boolean isDisplayChildDetail) {
		this.isDisplayChildDetail = isDisplayChildDetail;
	}

	public void setDisplayInfo(String mDisplayInfo) {
		this.mDisplayInfo = mDisplayInfo;
	}

	public void setFee(BigDecimal mFee) {
		this.mFee = mFee;
	}

	public void setFlowType(int mFlowType){
		this.mFlowType = mFlowType;
	}
	
	public void setGroup(boolean isGroup) {
		this.isGroup = isGroup;
	}

	public void setIsChangeAmount(boolean mIsChangeAmount) {
		this.mIsChangeAmount = mIsChangeAmount;
	}

	public void setPaymentAmount(BigDecimal mPaymentAmount) {
		this.mPaymentAmount = mPaymentAmount;
	}

	public void setPaymentAmountPoint(BigDecimal mPaymentAmountPoint) {
		this.mPaymentAmountPoint = mPaymentAmountPoint;
	}

	public void setPaymentFields(ArrayList<PaymentFieldObject> mPaymentFields) {
		this.mPaymentFields = mPaymentFields;
	}

	public void setPaymentGroupType(String mPaymentGroupType) {
		this.mPaymentGroupType = mPaymentGroupType;
	}

	public void setPaymentGroupTypeId(int mPaymentGroupTypeId) {
		this.mPaymentGroupTypeId = mPaymentGroupTypeId;
	}

	public void setPaymentRewardPoint(BigDecimal mPaymentRewardPoint) {
		this.mPaymentRewardPoint = mPaymentRewardPoint;
	}

	public void setPaymentSettingId(String mPaymentSettingId) {
		this.mPaymentSettingId = mPaymentSettingId;
	}

	/**
	 * A null type stores "" rather than null, so getPaymentType returns null, and writeToParcel
	 * sends "" instead of the INVALID code.
	 */
	public void setPaymentType(PaymentType mPaymentType) {
		this.mPaymentType = mPaymentType != null ? mPaymentType.getTypeCode() : "";
	}

	public void setPaymentTypeCode(String mPaymentTypeCode) {
		this.mPaymentTypeCode = mPaymentTypeCode;
	}

	/**
	 * Stores the string unchanged, with no check that PaymentType can decode it.
	 */
	public void setPaymentTypeFullName(String mPaymentType) {
		this.mPaymentType = mPaymentType;
	}

	public void setPaymentTypeGroupLogo(String mPaymentTypeGroupLogo) {
		this.mPaymentTypeGroupLogo = mPaymentTypeGroupLogo;
	}

	public void setPaymentTypeGroupTitle(String mPaymentTypeGroupTitle) {
		this.mPaymentTypeGroupTitle = mPaymentTypeGroupTitle;
	}

	public void setPaymentTypeName(String mPaymentTypeName) {
		this.mPaymentTypeName = mPaymentTypeName;
	}

	public void setPaymentUrl(String mPaymentUrl) {
		this.mPaymentUrl = mPaymentUrl;
	}

	public void setPaymentValue(int mPaymentValue) {
		this.mPaymentValue = mPaymentValue;
	}

	public void setPromoRewardPoint(int mPromoRewardPoint) {
		this.mPromoRewardPoint = mPromoRewardPoint;
	}

	public void setUsed(boolean isUsed) {
		this.isUsed = isUsed;
	}

	public void setVenue(String mVenue) {
		this.mVenue = mVenue;
	}

	/**
	 * Android looks up this static field to rebuild the object from a Parcel;
	 * ProductDetailPaymentAmountBeanCreator does that work.
	 */
	public static final Parcelable.Creator<ProductDetailPaymentAmountBean> CREATOR = new ProductDetailPaymentAmountBeanCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		try {
			// A null type is sent as the INVALID code, so the receiver sees that code rather than
			// null.
			if (mPaymentType != null) {
				dest.writeString(mPaymentType);
			} else {
				dest.writeString(PaymentType.INVALID.getTypeCode());
			}
			// A null name is sent as "", which is not the "-1" sentinel, so after a round trip
			// getPaymentTypeName returns "" instead of falling back to the type.
			if (mPaymentTypeName != null) {
				dest.writeString(mPaymentTypeName);
			} else {
				dest.writeString("");
			}
			dest.writeInt(mPaymentValue);
			if (mVenue != null) {
				dest.writeString(mVenue);
			} else {
				dest.writeString("");
			}
			if (mPaymentGroupType != null) {
				dest.writeString(mPaymentGroupType);
			} else {
				dest.writeString("");
			}
			dest.writeInt(mPaymentGroupTypeId);
			if (mPaymentUrl != null) {
				dest.writeString(mPaymentUrl);
			} else {
				dest.writeString("");
			}
			// Sending "0" keeps new BigDecimal in the reader from receiving null.
			if (mPaymentRewardPoint != null) {
				dest.writeString(mPaymentRewardPoint.toString());
			} else {
				dest.writeString("0");
			}
			if (mFee != null) {
				dest.writeString(mFee.toString());
			} else {
				dest.writeString("0");
			}
			if (mPaymentAmount != null) {
				dest.writeString(mPaymentAmount.toString());
			} else {
				dest.writeString("0");
			}
			if (mPaymentAmountPoint != null) {
				dest.writeString(mPaymentAmountPoint.toString());
			} else {
				dest.writeString("0");
			}
			dest.writeInt(mPromoRewardPoint);
			// Writing also replaces a null field with an empty list on this object, and the
			// receiver gets an empty list.
			if (mPaymentFields == null) {
				mPaymentFields = new ArrayList<PaymentFieldObject>();
			}
			dest.writeTypedList(mPaymentFields);
			// Encoded as 1 or 0 to match the reader's == 1 test.
			if (isUsed) {
				dest.writeInt(1);
			} else {
				dest.writeInt(0);
			}
			// iBoder is written between isUsed and mPaymentSettingId, matching the read order.
			dest.writeInt(iBoder);
			if (mPaymentSettingId != null) {
				dest.writeString(mPaymentSettingId);
			} else {
				dest.writeString("");
			}
			if (mDisplayInfo != null) {
				dest.writeString(mDisplayInfo);
			} else {
				dest.writeString("");
			}
			// mChargedAmount uses the same "0" substitute as the other amounts.
			if (mChargedAmount != null) {
				dest.writeString(mChargedAmount.toString());
			} else {
				dest.writeString("0");
			}
			if (mIsChangeAmount) {
				dest.writeInt(1);
			} else {
				dest.writeInt(0);
			}
			if (mPaymentTypeGroupTitle != null) {
				dest.writeString(mPaymentTypeGroupTitle);
			} else {
				dest.writeString("");
			}
			if (mPaymentTypeGroupLogo != null) {
				dest.writeString(mPaymentTypeGroupLogo);
			} else {
				dest.writeString("");
			}
			if (isGroup) {
				dest.writeInt(1);
			} else {
				dest.writeInt(0);
			}
			if (isChild) {
				dest.writeInt(1);
			} else {
				dest.writeInt(0);
			}
			if (isDisplayChildDetail) {
				dest.writeInt(1);
			} else {
				dest.writeInt(0);
			}
			if (mPaymentTypeCode != null) {
				dest.writeString(mPaymentTypeCode);
			} else {
				dest.writeString("");
			}
			dest.writeInt(mFlowType);
			// This final write pairs with the final read in the Parcel constructor.
			dest.writeInt(isAddable ? 1 : 0);
		} catch (Exception e) {
			// Any exception is printed and swallowed; values after the failing step are not
			// written.
			e.printStackTrace();
		}

	}

}
