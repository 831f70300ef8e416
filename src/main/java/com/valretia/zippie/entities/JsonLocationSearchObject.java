/*
 * Holds a place-search reply whose JSON keys "results", "status" and "error_message" Gson maps
 * onto the public fields, and carries it between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must keep one order: the place list, then status, then error message,
 * and CREATOR is what the platform calls to rebuild an instance.
 */
package com.valretia.zippie.entities;

import app.parcel.JsonLocationSearchObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class JsonLocationSearchObject implements Parcelable {

	@SerializedName("results")
	public ArrayList<PlaceObject> mListPlace;
	@SerializedName("status")
	public String mStatus;
	
	@SerializedName("error_message")
	public String mErrorMessage;
	
	public String getErrorMessage() {
		return mErrorMessage;
	}

	public ArrayList<PlaceObject> getListPlace() {
		return mListPlace;
	}

	public String getStatus() {
		return mStatus;
	}	

	public void setErrorMessage(String mErrorMessage) {
		this.mErrorMessage = mErrorMessage;
	}

	public void setListPlace(ArrayList<PlaceObject> mListLocation) {
		this.mListPlace = mListLocation;
	}

	public void setStatus(String mStatus) {
		this.mStatus = mStatus;
	}
	
	@Override
	public int describeContents() {		
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {		
		dest.writeTypedList(mListPlace);
		dest.writeString(mStatus);
		dest.writeString(mErrorMessage);		
	}
	
	public static final Parcelable.Creator<JsonLocationSearchObject> CREATOR = new JsonLocationSearchObjectCreator();
	
	public JsonLocationSearchObject(){
		
	}
	public JsonLocationSearchObject(Parcel source){
		// Uses PlaceObject.CREATOR to rebuild each element; a list written as null by
		// writeTypedList comes back null here, not empty.
		mListPlace = source.createTypedArrayList(PlaceObject.CREATOR);
		mStatus = source.readString();
		mErrorMessage = source.readString();		
	}
	

}
