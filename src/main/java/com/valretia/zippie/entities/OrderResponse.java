/*
 * Wraps the server's order reply: Gson fills Code, Order, Message, InternalMessage, SuccessMessage
 * and CurrentTime from the JSON keys of the same names, and the whole reply can be passed through
 * a Parcel. The nested OrderBean is parcelled first, then the int code, then four strings in a
 * fixed order that the Parcel constructor repeats.
 */
package com.valretia.zippie.entities;

import app.parcel.OrderResponseParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderResponse implements Parcelable {
	@SerializedName("Code")
	public int Code;

	@SerializedName("Order")
	public OrderBean Order;

	@SerializedName("Message")
	public String Message;

	@SerializedName("InternalMessage")
	public String InternalMessage;

	@SerializedName("SuccessMessage")
	public String SuccessMessage;

	@SerializedName("CurrentTime")
	public String CurrentTime;

	public OrderResponse(Parcel in) {
		// Reads the nested order with OrderBean's class loader, which readParcelable needs to find
		// its creator; a null Order written by writeParcelable comes back as null.
		this.Order = (OrderBean) in.readParcelable(OrderBean.class.getClassLoader());
		this.Code = in.readInt();
		this.InternalMessage = in.readString();
		this.Message = in.readString();
		this.SuccessMessage = in.readString();
		this.CurrentTime = in.readString();
	}

	public static final Parcelable.Creator<OrderResponse> CREATOR = new OrderResponseParcelCreator();

	public String getMessage() {
		return Message;
	}

	public OrderBean getOrder() {
		return Order;
	}

	public String getCurrentTime() {
		return CurrentTime;
	}

	public String getInternalMessage() {
		return InternalMessage;
	}

	public int getCode() {
		return Code;
	}

	public String getSuccessMessage() {
		return SuccessMessage;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.Order, flags);
		dest.writeInt(this.Code);
		dest.writeString(this.InternalMessage);
		dest.writeString(this.Message);
		dest.writeString(this.SuccessMessage);
		dest.writeString(this.CurrentTime);
	}
}
