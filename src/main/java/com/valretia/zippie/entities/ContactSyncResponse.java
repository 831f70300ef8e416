/*
 * Maps the same JSON keys as ContactSyncObject onto public fields with plain getters and setters:
 * a code, two messages, a time string and a nested ContactResponseObject. It declares no Parcel
 * code of its own.
 */
package com.valretia.zippie.entities;

import com.google.gson.annotations.SerializedName;

public class ContactSyncResponse extends BaseObject {

	// FIELDS
	@SerializedName("ContactResponse")
	public ContactResponseObject		mContactResponseObject;
	@SerializedName("Code")
	public int							mCode;
	@SerializedName("InternalMessage")
	public String						mInternalMessage;
	@SerializedName("Message")
	public String						mMessage;
	@SerializedName("CurrentTime")
	public String						mCurrentTime;

	public int getCode() {
		return mCode;
	}

	/**
	 * Exposes the "ContactResponse" object under a shorter name than the field.
	 */
	public ContactResponseObject getContactResponse() {
		return mContactResponseObject;
	}

	public String getCurrentTime() {
		return mCurrentTime;
	}

	public String getInternalMessage() {
		return mInternalMessage;
	}

	public String getMessage() {
		return mMessage;
	}

	public void setCode(int code) {
		this.mCode = code;
	}

	public void setContactResponse(ContactResponseObject contactResponseObject) {
		this.mContactResponseObject = contactResponseObject;
	}

	public void setCurrentTime(String currentTime) {
		this.mCurrentTime = currentTime;
	}

	public void setInternalMessage(String internalMessage) {
		this.mInternalMessage = internalMessage;
	}

	public void setMessage(String message) {
		this.mMessage = message;
	}
}
