/*
 * Holds a mass-message reply: a list of MassMessage entries, the last mass id, a code, two
 * messages and a current time, mapped by Gson from the annotated keys. Only the id, code and three
 * strings go into the parcel, in the order LastMassId, Code, InternalMessage, Message,
 * CurrentTime, and the Parcel constructor reads them back in that order.
 */
package com.valretia.zippie.entities;

import app.parcel.MassResponseParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MassResponse implements Parcelable {
	@SerializedName("LstMessage")
	public List<MassMessage> LstMessage;

	@SerializedName("LastMassId")
	public int LastMassId;

	@SerializedName("Code")
	public int Code;
	@SerializedName("InternalMessage")
	public String InternalMessage;

	@SerializedName("Message")
	public String Message;

	@SerializedName("CurrentTime")
	public String CurrentTime;

	/**
	 * LstMessage is not read here, so an instance rebuilt from a parcel has a null list until
	 * setLstMessage is called.
	 */
	public MassResponse(Parcel parcel) {
		LastMassId = parcel.readInt();
		Code = parcel.readInt();
		InternalMessage = parcel.readString();
		Message = parcel.readString();
		CurrentTime = parcel.readString();
	}

	

	public int getCode() {
		return Code;
	}

	public String getCurrentTime() {
		return CurrentTime;
	}

	public String getInternalMessage() {
		return InternalMessage;
	}

	public int getLastMassId() {
		return LastMassId;
	}

	public List<MassMessage> getLstMessage() {
		return LstMessage;
	}

	public String getMessage() {
		return Message;
	}

	public void setCode(int code) {
		Code = code;
	}

	public void setCurrentTime(String currentTime) {
		CurrentTime = currentTime;
	}

	public void setInternalMessage(String internalMessage) {
		InternalMessage = internalMessage;
	}

	public void setLastMassId(int lastMassId) {
		LastMassId = lastMassId;
	}

	public void setLstMessage(List<MassMessage> lstMessage) {
		LstMessage = lstMessage;
	}

	public void setMessage(String message) {
		Message = message;
	}




	@Override
	public int describeContents() {	
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {		
		dest.writeInt(LastMassId);
		dest.writeInt(Code);
		dest.writeString(InternalMessage);
		dest.writeString(Message);
		dest.writeString(CurrentTime);		
	}
	
	public static final Parcelable.Creator <MassResponse> CREATOR = new MassResponseParcelCreator();

	/**
	 * A plain entry of the message list, filled by Gson from the keys Id, Message, Moderator and
	 * Sender; it does not implement Parcelable, so entries are not part of the parcel form.
	 */
	public static class MassMessage {
		@SerializedName("Id")
		public int messageId;
		@SerializedName("Message")
		public String message;
		@SerializedName("Moderator")
		public String moderator;
		
		@SerializedName("Sender")
		public String sender;
		
		public MassMessage() {
			
		}
		
		

		public String getMessage() {
			return message;
		}

		
		public String getModerator() {
			return moderator;
		}

	

	}
}
