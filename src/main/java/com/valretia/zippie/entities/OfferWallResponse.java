/*
 * Wraps one page of offer wall results as Gson reads it: the offer list, a code with two messages,
 * the current time, a Cid, and Count and Pages values. writeToParcel and the Parcel constructor
 * move all eight fields in the same order, with each offer nested through OfferWallBean's own
 * parceling. A field added to one side therefore has to be added to the other at the same
 * position.
 */
package com.valretia.zippie.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OfferWallResponse implements Parcelable {

	@SerializedName("Cid")
	public String mCid;
	
	public String getCid() {
		return mCid;
	}
	public void setCid(String cid) {
		this.mCid = cid;
	}

	/**
	 * Maps the JSON key Offers. The field is null when the key is absent, and it stays null
	 * through a Parcel round trip.
	 */
	@SerializedName("Offers")
	public ArrayList<OfferWallBean> mOfferWallBean;
	
	@SerializedName("Count")
	public int mCount;
	public int getCount() {
		return mCount;
	}
	public void setCount(int count) {
		this.mCount = count;
	}
	public int getPages() {
		return mPages;
	}
	public void setPages(int pages) {
		this.mPages = pages;
	}

	@SerializedName("Pages")
	public int mPages;
	
	/**
	 * Primitive ints such as this code, Count and Pages read as 0 when their keys are missing from
	 * the JSON.
	 */
	@SerializedName("Code")
	public int mCode;
	@SerializedName("InternalMessage")
	public String mInternalMessage;
	@SerializedName("Message")
	public String mMessage;
	@SerializedName("CurrentTime")
	public String mCurrentTime;
	
	public int getCode() {
		return mCode;
	}
	public String getInternalMessage() {
		return mInternalMessage;
	}
	public String getMessage() {
		return mMessage;
	}
	public ArrayList<OfferWallBean> getOfferWallBean() {
		return mOfferWallBean;
	}
	public void setCode(int code) {
		this.mCode = code;
	}
	public void setInternalMessage(String internalMessage) {
		this.mInternalMessage = internalMessage;
	}
	public void setMessage(String message) {
		this.mMessage = message;
	}
	public void setOfferWallBean(ArrayList<OfferWallBean> offerWallBean) {
		this.mOfferWallBean = offerWallBean;
	}
	public String getCurrentTime() {
		return mCurrentTime;
	}
	public void setCurrentTime(String currentTime) {
		this.mCurrentTime = currentTime;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The list goes first, so the constructor must read it before the int code. Each entry is
		// written by OfferWallBean.writeToParcel.
		dest.writeTypedList(mOfferWallBean);
		dest.writeInt(mCode);
		dest.writeString(mInternalMessage);
		dest.writeString(mMessage);
		dest.writeString(mCurrentTime);
		dest.writeString(mCid);
		dest.writeInt(mCount);
		dest.writeInt(mPages);
	}
	
	public OfferWallResponse() {
		
	}
	
	/**
	 * createFromParcel delegates to the Parcel constructor below; newArray only allocates an empty
	 * array of the requested size.
	 */
	public static final Creator<OfferWallResponse> CREATOR = new Creator<OfferWallResponse>() {
        public OfferWallResponse createFromParcel(Parcel in) {
            return new OfferWallResponse(in);
        }
 
        public OfferWallResponse[] newArray(int size) {
            return new OfferWallResponse[size];
        }
    };
 
    // Constructor
    public OfferWallResponse(Parcel in) {
    	// The read order mirrors writeToParcel: offers, code, internal message, message, current
    	// time, cid, count, then pages. Each offer is rebuilt through OfferWallBean.CREATOR, and a
    	// null list comes back null.
    	mOfferWallBean 		= in.createTypedArrayList(OfferWallBean.CREATOR);
    	mCode 				= in.readInt();
    	mInternalMessage 	= in.readString();
    	mMessage 			= in.readString();
    	mCurrentTime 		= in.readString();
    	mCid 				= in.readString();
    	mCount 				= in.readInt();
    	mPages 				= in.readInt();
	}
	
}
