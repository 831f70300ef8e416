/*
 * Holds an offer type's id and description, read by Gson from the Id and Description keys and
 * parceled as two strings, id first.
 */
package com.valretia.zippie.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OfferType implements Parcelable {
   
	
	public OfferType() {
		super();
	}
	
	@SerializedName("Id")
	public String mId;
	@SerializedName("Description")
	public String mDescription;
	
	public String getDescription() {
		return mDescription;
	}
	public String getId() {
		return mId;
	}
	public void setDescription(String description) {
		this.mDescription = description;
	}
	public void setId(String id) {
		this.mId = id;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor reads in this same order; swapping either side would put the
		// description into mId.
		dest.writeString(mId);
		dest.writeString(mDescription);
	}
	
		/**
		 * OfferWallBean rebuilds each entry of its offer type list through this creator via
		 * createTypedArrayList.
		 */
		public static final Creator<OfferType> CREATOR = new Creator<OfferType>() {
	        public OfferType createFromParcel(Parcel in) {
	            return new OfferType(in);
	        }
	 
	        public OfferType[] newArray(int size) {
	            return new OfferType[size];
	        }
	    };
	    
	    // Constructor
	    public OfferType(Parcel in) {
	    	mId 				= in.readString();
	    	mDescription 		= in.readString();
	    	
		}
}
