/*
 * Holds a merchant-stores reply: a result code, internal and user messages, the server's current
 * time, a list of StoresObject entries and a list of image strings, all filled by Gson from the
 * named JSON keys. For an Android Parcel it writes the code, the three strings, the typed store
 * list and then the string list. The Parcel constructor reads them back in that order, using
 * StoresObject.CREATOR to rebuild each store.
 */
package com.valretia.zippie.entities;

import app.parcel.CommonMerchantStoresObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CommonMerchantStoresObject extends BaseObject{
	
	@SerializedName("Code")
	public int mCode;
	
	@SerializedName("InternalMessage")
	public String mInternalMessage;
	
	@SerializedName("Message")
	public String mMessage;
	
	@SerializedName("CurrentTime")
	public String mCurrentTime;
	
	@SerializedName("Stores")
	public List<StoresObject> mStores;
	
	@SerializedName("Images")
	public List<String> mImages;

	public CommonMerchantStoresObject() {
		
	}

	public CommonMerchantStoresObject(Parcel in, CommonMerchantStoresObjectCreator commonMerchantStoresObjectCreator) {
		this(in);
	}

	public int getCode() {
		return mCode;
	}

	public String getCurrentTime() {
		return mCurrentTime;
	}

	public List<String> getImages() {
		return mImages;
	}

	public String getInternalMessage() {
		return mInternalMessage;
	}

	public String getMessage() {
		return mMessage;
	}

	public List<StoresObject> getStores() {
		return mStores;
	}

	public void setCode(int code) {
		mCode = code;
	}

	public void setCurrentTime(String currentTime) {
		mCurrentTime = currentTime;
	}

	public void setImages(List<String> images) {
		mImages = images;
	}

	public void setInternalMessage(String internalMessage) {
		mInternalMessage = internalMessage;
	}

	public void setMessage(String message) {
		mMessage = message;
	}

	public void setStores(List<StoresObject> stores) {
		mStores = stores;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeInt(mCode);
		dest.writeString(TextUtils.isEmpty(mInternalMessage)?"":mInternalMessage);
		dest.writeString(TextUtils.isEmpty(mMessage)?"":mMessage);
		dest.writeString(TextUtils.isEmpty(mCurrentTime)?"":mCurrentTime);
		
		// Writing replaces a null list with an empty one on this object itself, so after
		// writeToParcel, getStores and getImages return empty lists instead of null.
		if(mStores == null){
			mStores = new ArrayList<StoresObject>();
		}
		dest.writeTypedList(mStores);
		if(mImages == null){
			mImages = new ArrayList<String>();
		}
		dest.writeStringList(mImages);
	}

	public static final Parcelable.Creator<CommonMerchantStoresObject> CREATOR = new CommonMerchantStoresObjectCreator();
	
	public CommonMerchantStoresObject(Parcel in) {
		try {
			mCode = in.readInt();
			mInternalMessage = in.readString();
			mMessage = in.readString();
			mCurrentTime = in.readString();

			// The field has no initializer, so it is always null at this point and a fresh list is
			// created. readTypedList appends into the list it is given and cannot work with null.
			if(mStores == null){
				mStores = new ArrayList<StoresObject>();
			}
			in.readTypedList(mStores, StoresObject.CREATOR);
			if(mImages == null){
				mImages = new ArrayList<String>();
			}
			in.readStringList(mImages);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
	
}
