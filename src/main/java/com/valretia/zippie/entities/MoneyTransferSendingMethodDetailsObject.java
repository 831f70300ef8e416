/*
 * Holds one sending method's details (bank name, routing and method numbers, nickname, type,
 * status, token and verification source), filled by Gson from the JSON keys in the annotations,
 * and carries them between components through a Parcel. writeToParcel writes these fields in a
 * fixed order, and the Parcel constructor reads them back in that same order, so the two must
 * change together. The CREATOR field hands reconstruction to a separate creator class.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferSendingMethodDetailsObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MoneyTransferSendingMethodDetailsObject extends BaseObject implements Serializable {

	/**
	 * Android looks this static field up by name when unparcelling, so it must stay public, static
	 * and named CREATOR.
	 */
	public static final Parcelable.Creator<MoneyTransferSendingMethodDetailsObject> CREATOR = new MoneyTransferSendingMethodDetailsObjectCreator();
	
	@SerializedName("status")
	public String status;
	
	@SerializedName("routingNumber")
	public String routingNumber;
	
	@SerializedName("id")
	public int id;
	
	@SerializedName("bankName")
	public String bankName;
	
	@SerializedName("sendingMethodName")
	public String sendingMethodName;
	
	@SerializedName("nickName")
	public String nickName;
	
	@SerializedName("sendingMethodType")
	public String sendingMethodType;
	
	@SerializedName("sendingMethodNumber")
	public String sendingMethodNumber;
	
	@SerializedName("publicToken")
	public String publicToken;
	
	@SerializedName("allowEditandDeactivate")
	public boolean allowEditandDeactivate;
	
	@SerializedName("accVerifySource")
	public String accVerifySource;
	
	public boolean isCheckItem;
	
	public MoneyTransferSendingMethodDetailsObject(){}
	
	public MoneyTransferSendingMethodDetailsObject(Parcel in) {

		super(in);
		// Fields are read in exactly the order writeToParcel writes them. If a read throws, the
		// exception is printed and the remaining fields keep their defaults (null, 0 or false).
		try {
			this.status = in.readString();
			this.routingNumber = in.readString();
			this.id = in.readInt();
			this.bankName = in.readString();
			this.sendingMethodName = in.readString();
			this.nickName = in.readString();
			this.sendingMethodType = in.readString();
			this.sendingMethodNumber = in.readString();
			this.publicToken = in.readString();
			// The boolean travels as an int: 1 means true and any other value means false.
			this.allowEditandDeactivate = in.readInt() == 1;
			this.accVerifySource = in.readString();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// TextUtils.isEmpty is true for both null and "", so a null field is written as "" and
		// comes back as "" rather than null. For example, a null bankName reads back as "".
		dest.writeString(TextUtils.isEmpty(this.status)?"":this.status);
		dest.writeString(TextUtils.isEmpty(this.routingNumber)?"":this.routingNumber);
		dest.writeInt(this.id);
		dest.writeString(TextUtils.isEmpty(this.bankName)?"":this.bankName);
		dest.writeString(TextUtils.isEmpty(this.sendingMethodName)?"":this.sendingMethodName);
		dest.writeString(TextUtils.isEmpty(this.nickName)?"":this.nickName);
		dest.writeString(TextUtils.isEmpty(this.sendingMethodType)?"":this.sendingMethodType);
		dest.writeString(TextUtils.isEmpty(this.sendingMethodNumber)?"":this.sendingMethodNumber);
		dest.writeString(TextUtils.isEmpty(this.publicToken)?"":this.publicToken);
		dest.writeInt(this.allowEditandDeactivate == true? 1 : 0);
		dest.writeString(TextUtils.isEmpty(this.accVerifySource)?"":this.accVerifySource);
	}
	
	
	public String getAccVerifySource() {
		return accVerifySource;
	}

	public String getBankName() {
		return bankName;
	}

	/**
	 * Boxes the primitive int field, so this never returns null.
	 */
	public Integer getId() {
		return id;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPublicToken() {
		return publicToken;
	}

	public String getRoutingNumber() {
		return routingNumber;
	}

	public String getSendingMethodName() {
		return sendingMethodName;
	}

	public String getSendingMethodNumber() {
		return sendingMethodNumber;
	}

	public String getSendingMethodType() {
		return sendingMethodType;
	}

	public String getStatus() {
		return status;
	}

	public boolean isAllowEditandDeactivate() {
		return allowEditandDeactivate;
	}


	public boolean isCheckItem() {
		return isCheckItem;
	}


	public void setAccVerifySource(String accVerifySource) {
		this.accVerifySource = accVerifySource;
	}


	public void setAllowEditandDeactivate(boolean allowEditandDeactivate) {
		this.allowEditandDeactivate = allowEditandDeactivate;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}


	public void setCheckItem(boolean isCheckItem) {
		this.isCheckItem = isCheckItem;
	}

	/**
	 * Unboxes into the int field, so passing null throws NullPointerException.
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPublicToken(String publicToken) {
		this.publicToken = publicToken;
	}

	public void setRoutingNumber(String routingNumber) {
		this.routingNumber = routingNumber;
	}

	public void setSendingMethodName(String sendingMethodName) {
		this.sendingMethodName = sendingMethodName;
	}

	public void setSendingMethodNumber(String sendingMethodNumber) {
		this.sendingMethodNumber = sendingMethodNumber;
	}

	public void setSendingMethodType(String sendingMethodType) {
		this.sendingMethodType = sendingMethodType;
	}

	public void setStatus(String status) {
		this.status = status;
	}	
}
