/*
 * Holds one credit entry, a balance paired with a type code, read from JSON through the Gson names
 * and passed between Android components as a Parcel. The type is kept as its raw code and turned
 * into an AccountCreditType only when read, while writeToParcel and the Parcel constructor must
 * keep the same two-string order.
 */
package com.valretia.zippie.entities;

import app.parcel.AccountCreaditObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.enums.AccountCreditType;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class AccountCreaditObject extends BaseObject {
	
	@SerializedName("Balance")
	public BigDecimal mBalance;
	
	@SerializedName("Type")
	public String mType;
	
	public BigDecimal getBalance() {
		return mBalance;
	}
	
	public AccountCreditType getType() {
		if (mType == null) {
			return AccountCreditType.INVALID;
		} else {
			return AccountCreditType.fromTypeCode(mType);
		}
	}
	
	public void setBalance(BigDecimal mBalance) {
		this.mBalance = mBalance;
	}
	
	public void setType(AccountCreditType type) {
		if (type != null) {
			mType = type.getTypeCode();
		} else {
			mType = AccountCreditType.INVALID.getTypeCode();
		}
	}
	
	/** Parcelable **/
	public static final Parcelable.Creator<AccountCreaditObject> CREATOR = new AccountCreaditObjectCreator();
	
	public AccountCreaditObject(){
		
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Nulls are replaced before writing, so a round trip turns a null type into INVALID's code
		// and a null balance into zero.
		if (mType != null) {
			dest.writeString(mType);
		} else {
			dest.writeString(AccountCreditType.INVALID.getTypeCode());
		}
		
		if (mBalance != null) {
			dest.writeString(mBalance.toString());
		} else {
			dest.writeString("0");
		}
	}
	
	/**
	 * Reads the type, then the balance, in the order writeToParcel writes them. new BigDecimal
	 * throws NullPointerException when the read string is null.
	 */
	public AccountCreaditObject(Parcel source){
		try{
			this.mType = source.readString();
			this.mBalance = new BigDecimal(source.readString());
		}catch(NullPointerException e){
			// a missing balance leaves mBalance unset
		}
	}
}
