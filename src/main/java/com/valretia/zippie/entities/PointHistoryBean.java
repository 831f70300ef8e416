/*
 * Holds one point-history entry that Gson fills from the JSON keys named in each @SerializedName,
 * and carries it through an Android Parcel. The Parcel constructor and writeToParcel must stay in
 * step. They handle the same fields in the same order: strings first, then the point double, more
 * strings, the typed params list and the level int, then the product strings. Missing strings are
 * written as blanks, so every string read back is non-null. PointHistoryNewBean passes CREATOR to
 * rebuild its list of these entries from a parcel.
 */
package com.valretia.zippie.entities;

import app.parcel.PointHistoryBeanCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PointHistoryBean extends BaseObject {
	
	@SerializedName("AcctId")
	public String mAcctId;
	
	@SerializedName("DateTime")
	public String mDateTime;
	
	/**
	 * Boxed, so Gson leaves it null when the key is absent. writeToParcel turns null into 0.0, so
	 * a parcel round trip never gives null here.
	 */
	@SerializedName("Point")
	public Double mPoint;
	
	@SerializedName("Type")
	public String mType;
	
	@SerializedName("Action")
	public String mAction;
	
	@SerializedName("ActivatedBalance")
	public String mActivatedBalance;
	
	@SerializedName("PendingBalance")
	public String mPendingBalance;
	
	@SerializedName("Note")
	public String mNote;
	
	/**
	 * Gson leaves this null when the key is absent. Both parcel paths replace null with an empty
	 * list before using it.
	 */
	@SerializedName("Params")
	public List<ValueObject> mParams;
	
	/**
	 * Primitive, so a missing Level key leaves the default 0.
	 */
	@SerializedName("Level")
	public int mLevel;
	
	@SerializedName("Logo")
	public String mLogo;
	
	@SerializedName("Direct")
	public String mDirect;
	
	@SerializedName("ProductAmount")
	public String 	 mProductAmount;
	
	@SerializedName("ProductCurrency")
	public String 	 mProductCurrency;

	@SerializedName("ProductGroup")
	public String 	 mProductGroup;

	@SerializedName("ProductType")
	public String 	 mProductType;
	
	@SerializedName("ProductCountry")
	public String 	 mProductCountry;
	
	@SerializedName("ProductDestAmount")
	public String 	 mProductDestAmount;
	
	/**
	 * Gson reads this from the key ProductDestCurr, not from a key that matches the field name.
	 */
	@SerializedName("ProductDestCurr")
	public String 	 mProductDestCurrency;
	
	@SerializedName("PromoName")
	public String 	 mPromoName;
	
	@SerializedName("Description")
	public String 	 mDescription;
	
	/**
	 * Read from the key SubProductTypeCode.
	 */
	@SerializedName("SubProductTypeCode")
	public String mSubProductType;

	public static final Parcelable.Creator<PointHistoryBean> CREATOR = new PointHistoryBeanCreator();


	public PointHistoryBean(){
		
	}
	
	
	
	/**
	 * Ignores the creator argument and delegates to the single-argument constructor, so both paths
	 * read the parcel the same way.
	 */
	public PointHistoryBean(Parcel in, PointHistoryBeanCreator creator) {
		this(in);
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
	 * a field on one side without the other shifts every later read onto the wrong value.
	 */
	public PointHistoryBean(Parcel in) {
		mAcctId = in.readString();
		mDateTime = in.readString();
		// readDouble returns a primitive that is boxed into mPoint, so a point that was null on
		// the writing side comes back as 0.0.
		mPoint = in.readDouble();
		mType = in.readString();
		mAction = in.readString();
		mActivatedBalance = in.readString();
		mPendingBalance = in.readString();
		mNote = in.readString();
		// mParams has no initializer, so it is null here on every call and a fresh list is always
		// created as the target for readTypedList.
		if(mParams == null){
			mParams = new ArrayList<ValueObject>();
		}
		// Fills the list with ValueObject entries rebuilt by ValueObject.CREATOR, matching the
		// writeTypedList call in writeToParcel.
		in.readTypedList(mParams, ValueObject.CREATOR);
		mLevel = in.readInt();
		mLogo = in.readString();
		mDirect = in.readString();
		mProductAmount = in.readString();
		mProductCurrency = in.readString();
		mProductGroup = in.readString();
		mProductType = in.readString();
		mProductCountry = in.readString();
		mProductDestAmount = in.readString();
		mProductDestCurrency = in.readString();
		mPromoName = in.readString();
		mDescription = in.readString();
		mSubProductType = in.readString();
		
		
	} 
	
	/**
	 * @return the mAcctId
	 */
	public String getAcctId() {
		return mAcctId;
	}

	/**
	 * @return the mAction
	 */
	public String getAction() {
		return mAction;
	}

	/**
	 * @return the mActivatedBalance
	 */
	public String getActivatedBalance() {
		return mActivatedBalance;
	}

	/**
	 * @return the mDateTime
	 */
	public String getDateTime() {
		return mDateTime;
	}

	public String getDescription() {
		return mDescription;
	}

	public String getDirect() {
		return mDirect;
	}

	/**
	 * @return the mLevel
	 */
	public int getLevel() {
		return mLevel;
	}

	/**
	 * @return the mLogo
	 */
	public String getLogo() {
		return mLogo;
	}

	/**
	 * @return the mNote
	 */
	public String getNote() {
		return mNote;
	}

	/**
	 * @return the mParams
	 */
	public List<ValueObject> getParams() {
		return mParams;
	}

	/**
	 * @return the mPendingBalance
	 */
	public String getPendingBalance() {
		return mPendingBalance;
	}

	/**
	 * @return the mPoint
	 */
	public Double getPoint() {
		return mPoint;
	}

	public String getProductAmount() {
		return mProductAmount;
	}

	public String getProductCountry() {
		return mProductCountry;
	}

	public String getProductCurrency() {
		return mProductCurrency;
	}

	/**
	 * Parses the raw string on each call. For example, "12.50" gives 12.50. Null throws
	 * NullPointerException, and "" or "abc" throw NumberFormatException; all are caught, so the
	 * result is zero. Because writeToParcel stores a missing value as "", an entry rebuilt from a
	 * parcel with no amount also yields zero.
	 */
	public BigDecimal getProductDestAmount() {
		try {
			return new BigDecimal(mProductDestAmount);
		} catch (Exception e) {
			// missing or malformed amount falls back to zero
		}
		return new BigDecimal(0);
	}

	public String getProductDestCurrency() {
		return mProductDestCurrency;
	}

	public String getProductGroup() {
		return mProductGroup;
	}

	public String getProductType() {
		return mProductType;
	}

	public String getPromoName() {
		return mPromoName;
	}
	
	public String getSubProductType() {
		return mSubProductType;
	}

	/**
	 * @return the mType
	 */
	public String getType() {
		return mType;
	}

	

	/**
	 * @param mAcctId the mAcctId to set
	 */
	public void setAcctId(String mAcctId) {
		this.mAcctId = mAcctId;
	}



	/**
	 * @param mAction the mAction to set
	 */
	public void setAction(String mAction) {
		this.mAction = mAction;
	}



	/**
	 * @param mActivatedBalance the mActivatedBalance to set
	 */
	public void setActivatedBalance(String mActivatedBalance) {
		this.mActivatedBalance = mActivatedBalance;
	}

	

	/**
	 * @param mDateTime the mDateTime to set
	 */
	public void setDateTime(String mDateTime) {
		this.mDateTime = mDateTime;
	}



	/**
	 * @param mDescription the mDescription to set
	 */
	public void setDescription(String mDescription) {
		this.mDescription = mDescription;
	}



	/**
	 * @param mDirect the mDirect to set
	 */
	public void setDirect(String mDirect) {
		this.mDirect = mDirect;
	}



	/**
	 * @param mLevel the mLevel to set
	 */
	public void setLevel(int mLevel) {
		this.mLevel = mLevel;
	}



	/**
	 * @param mLogo the mLogo to set
	 */
	public void setLogo(String mLogo) {
		this.mLogo = mLogo;
	}



	/**
	 * @param mNote the mNote to set
	 */
	public void setNote(String mNote) {
		this.mNote = mNote;
	}



	/**
	 * @param mParams the mParams to set
	 */
	public void setParams(List<ValueObject> mParams) {
		this.mParams = mParams;
	}

	public void setPendingBalance(String mPendingBalance) {
		this.mPendingBalance = mPendingBalance;
	}

	public void setPoint(Double mPoint) {
		this.mPoint = mPoint;
	}

	public void setProductAmount(String mProductAmount) {
		this.mProductAmount = mProductAmount;
	}

	public void setProductCountry(String mProductCountry) {
		this.mProductCountry = mProductCountry;
	}

	public void setProductCurrency(String mProductCurrency) {
		this.mProductCurrency = mProductCurrency;
	}

	public void setProductDestAmount(String mProductDestAmount) {
		this.mProductDestAmount = mProductDestAmount;
	}

	public void setProductDestCurrency(String mProductDestCurrency) {
		this.mProductDestCurrency = mProductDestCurrency;
	}

	public void setProductGroup(String mProductGroup) {
		this.mProductGroup = mProductGroup;
	}

	public void setProductType(String mProductType) {
		this.mProductType = mProductType;
	}

	public void setPromoName(String mPromoName) {
		this.mPromoName = mPromoName;
	}

	public void setSubProductType(String mSubProductType) {
		this.mSubProductType = mSubProductType;
	}

	/**
	 * @param mType the mType to set
	 */
	public void setType(String mType) {
		this.mType = mType;
	}

	@Override
	public int describeContents() {
		// Zero means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Null and empty strings are both written as "", so a null value on the writing side
		// arrives as an empty string.
		if(!TextUtils.isEmpty(mAcctId)){
			dest.writeString(mAcctId);
		}else{
			dest.writeString("");
		}
		if(!TextUtils.isEmpty(mDateTime)){
			dest.writeString(mDateTime);
		}else{
			dest.writeString("");
		}
		// Writes 0.0 for a null point, because writeDouble takes a primitive and unboxing null
		// would throw.
		dest.writeDouble(mPoint != null ? mPoint : 0d);
		if(!TextUtils.isEmpty(mType)){
			dest.writeString(mType);
		}else{
			dest.writeString("");
		}
		
		if(!TextUtils.isEmpty(mAction)){
			dest.writeString(mAction);
		}else{
			dest.writeString("");
		}
		
		if(!TextUtils.isEmpty(mActivatedBalance)){
			dest.writeString(mActivatedBalance);
		}else{
			dest.writeString("");
		}
		
		if(!TextUtils.isEmpty(mPendingBalance)){
			dest.writeString(mPendingBalance);
		}else{
			dest.writeString("");
		}
		if(!TextUtils.isEmpty(mNote)){
			dest.writeString(mNote);
		}else{
			dest.writeString("");
		}
		// Replaces a null list on this object itself, not only in the parcel, so getParams returns
		// non-null after writeToParcel has run.
		if(mParams == null){
			mParams = new ArrayList<ValueObject>();
		}
		
		dest.writeTypedList(mParams);
		dest. writeInt(mLevel);
		if(!TextUtils.isEmpty(mLogo)){
			dest.writeString(mLogo);
		}else{
			dest.writeString("");
		}
		if(!TextUtils.isEmpty(mDirect)){
			dest.writeString(mDirect);
		}else{
			dest.writeString("");
		}
		// Unlike the other strings, a missing product amount is written as "0" rather than "".
		// After a round trip, getProductAmount returns "0" for an entry that had none.
		if(!TextUtils.isEmpty(mProductAmount)){
			dest.writeString(mProductAmount);
		}else{
			dest.writeString("0");
		}
		if(!TextUtils.isEmpty(mProductCurrency)){
			dest.writeString(mProductCurrency);
		}else{
			dest.writeString("");
		}
		if(!TextUtils.isEmpty(mProductGroup)){
			dest.writeString(mProductGroup);
		}else{
			dest.writeString("");
		}
		if(!TextUtils.isEmpty(mProductType)){
			dest.writeString(mProductType);
		}else{
			dest.writeString("");
		}
		if(!TextUtils.isEmpty(mProductCountry)){
			dest.writeString(mProductCountry);
		}else{
			dest.writeString("");
		}
		if(!TextUtils.isEmpty(mProductDestAmount)){
			dest.writeString(mProductDestAmount);
		}else{
			dest.writeString("");
		}
		if(!TextUtils.isEmpty(mProductDestCurrency)){
			dest.writeString(mProductDestCurrency);
		}else{
			dest.writeString("");
		}
		if(!TextUtils.isEmpty(mPromoName)){
			dest.writeString(mPromoName);
		}else{
			dest.writeString("");
		}
		if(!TextUtils.isEmpty(mDescription)){
			dest.writeString(mDescription);
		}else{
			dest.writeString("");
		}
		// This last write must match the last read in the Parcel constructor, which fills
		// mSubProductType.
		if(!TextUtils.isEmpty(mSubProductType)){
			dest.writeString(mSubProductType);
		}else{
			dest.writeString("");
		}
	}


}
