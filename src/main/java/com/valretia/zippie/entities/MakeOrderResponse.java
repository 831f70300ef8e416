/*
 * Carries an order-placement reply made of a result code, messages, a current time and a nested
 * OrderObject, mapped by Gson and passed between components as a Parcelable. The nested order is
 * written first with writeParcelable and read back first with readParcelable, followed by the code
 * and three strings, so both sides must keep that sequence.
 */
package com.valretia.zippie.entities;

import app.parcel.MakeOrderResponseParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MakeOrderResponse extends BaseObject {
	
	public static final Parcelable.Creator<MakeOrderResponse> CREATOR = new MakeOrderResponseParcelCreator();
	@SerializedName("Code")
	public int code;
	@SerializedName("InternalMessage")
	public String internalMessage;
	@SerializedName("Order")
	public OrderObject orderObject;
	@SerializedName("Message")
	public String message;
	@SerializedName("CurrentTime")
	public String currentTime;
	
	public MakeOrderResponse(Parcel source){
		// OrderObject's own class loader is handed to readParcelable so the nested object's class
		// can be found when it is rebuilt.
		Class<?> cls = OrderObject.class;
		orderObject =(OrderObject)source.readParcelable(cls.getClassLoader());
		code = source.readInt();
		internalMessage = source.readString();
		message = source.readString();
		currentTime = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// Getters
	public int getCode() {
		return this.code;
	}

	public String getCurrentTime() {
		return this.currentTime;
	}

	public String getInternalMessage() {
		return this.internalMessage;
	}

	public String getMessage() {
		return this.message;
	}

	public OrderObject getOrderObject(){
		return this.orderObject;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}

	public void setInternalMessage(String message) {
		this.internalMessage = message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setOrderObject(OrderObject obj) {
		this.orderObject = obj;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {		
		// Swaps a null order for an empty OrderObject before writing, so the reading side receives
		// an object rather than null; this also leaves this instance's field non-null as a side
		// effect of writing.
		if (orderObject == null) {
			orderObject = new OrderObject();
		}
		
		dest.writeParcelable(orderObject, flags);
		dest.writeInt(code);
		dest.writeString(internalMessage);
		dest.writeString(message);
		dest.writeString(currentTime);
	}	
}
