/*
 * Carries one sticker category, filled from JSON through the Gson keys on its fields and passed
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel share one
 * fixed layout: five strings, numItem, type, mStickerType, the local flag as an int, the typed
 * sticker list, the product as a nested parcelable and the gif flag as an int. Any change to one
 * side must be mirrored on the other, or every field after the change reads the wrong bytes.
 */
package com.valretia.zippie.entities;

import app.parcel.StickerCategoryBeanCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.enums.StickerProvider;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StickerCategoryBean implements Parcelable {
	
	@SerializedName ("PackageId")
    public String packageId;
	
	@SerializedName ("Link")
    public String link;
	
	@SerializedName ("DefaultImage")
    public String defaultImage;
	
	@SerializedName ("ActiveImage")
    public String activeImage;
	
	@SerializedName ("Description")
    public String description;
	
	@SerializedName ("NumItem")
    public int numItem;
	
	@SerializedName ("Type")
    public String type;
	
	@SerializedName("Product")
	public ProductObject mProductObject;
	
	@SerializedName("StickerType")
	public String mStickerType;
	
	@SerializedName ("Stickers")
    public List<StickerBean> stickers;
	
	/**
	 * Travels in the parcel as an int, 1 for true and 0 for false.
	 */
	public boolean isLocalPackage;
	
	public boolean isGif;
	
	public StickerCategoryBean() {
		
	}

	public StickerCategoryBean (
		Parcel parcel
	) {
		// Any exception while reading is caught and printed, so a short parcel yields an object
		// whose later fields keep their defaults (null, 0 or false) instead of failing the caller.
		try {
			packageId = parcel.readString();
			link = parcel.readString();
			defaultImage = parcel.readString();
			activeImage = parcel.readString();
			description = parcel.readString();
			numItem = parcel.readInt();
			type = parcel.readString();
			mStickerType = parcel.readString();
			isLocalPackage = parcel.readInt() == 1;
			
			// A freshly built object has no list yet, so this always supplies an empty one;
			// readTypedList fills the list it is given rather than returning a new one.
			if (stickers == null) {
				stickers = new ArrayList<StickerBean>();
			}
			
			parcel.readTypedList(stickers, StickerBean.CREATOR);
			
			// writeToParcel never writes a null product, so after a round trip this is non-null
			// even if the sender had none.
			mProductObject = parcel.readParcelable(ProductObject.class.getClassLoader());
			
			// Any nonzero int reads as true; the writer only emits 1 or 0.
			if(parcel.readInt() ==0){
				isGif =false;
			}else{
				isGif = true;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
	}

	@Override
	public int describeContents () {
		return 0;
	}

	@Override
	public void writeToParcel (Parcel parcel, int flags) {
		try {
			parcel.writeString(packageId);
			parcel.writeString(link);
			parcel.writeString(defaultImage);
			parcel.writeString(activeImage);
			parcel.writeString(description);
			parcel.writeInt(numItem);
			parcel.writeString(type);
			parcel.writeString(mStickerType);
			parcel.writeInt(isLocalPackage ? 1 : 0);
			
			// Replaces a null list on this object itself, so writing has the side effect that
			// getStickers no longer returns null afterwards.
			if (stickers == null) {
				stickers = new ArrayList<StickerBean>();
			}
			
			parcel.writeTypedList(stickers);
			
			// A missing product is written as an empty ProductObject so the reader always finds a
			// parcelable at this position; the receiver then sees that empty object instead of
			// null.
			if (mProductObject != null) {
				parcel.writeParcelable(mProductObject, 0);
			} else {
				parcel.writeParcelable(new ProductObject(), 0);
			}
			
			if(isGif){
				parcel.writeInt(1);
			}else{
				parcel.writeInt(0);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
	}

	public String getActiveImage () {
		return activeImage;
	}

	public String getDefaultImage () {
		return defaultImage;
	}

	public String getDescription () {
		return description;
	}

	public String getLink () {
		return link;
	}

	public int getNumItem () {
		return numItem;
	}

	public String getPackageId () {
		return packageId;
	}

	public ProductObject getProductObject() {
		return mProductObject;
	}

	/**
	 * Returns VODI for every instance; no field influences the result.
	 */
	public StickerProvider getProvider () {
		return StickerProvider.VODI;
	}

	public String getStickerType() {
		return mStickerType;
	}

	public List<StickerBean> getStickers () {
		return stickers;
	}

	public String getType () {
		return type;
	}

	public boolean isGif () {
		return isGif;
	}

	public boolean isLocalPackage () {
		return isLocalPackage;
	}

	public void setActiveImage (String activeImage) {
		this.activeImage = activeImage;
	}

	public void setDefaultImage (String defaultImage) {
		this.defaultImage = defaultImage;
	}

	public void setDescription (String description) {
		this.description = description;
	}

	public void setGif (boolean isGif) {
		this.isGif = isGif;
	}

	public void setLink (String link) {
		this.link = link;
	}

	public void setLocalPackage (boolean isLocalPackage) {
		this.isLocalPackage = isLocalPackage;
	}

	public void setNumItem (int numItem) {
		this.numItem = numItem;
	}

	public void setPackageId (String packageId) {
		this.packageId = packageId;
	}

	public void setProductObject(ProductObject productObject) {
		this.mProductObject = productObject;
	}

	public void setStickerType(String stickerType) {
		this.mStickerType = stickerType;
	}

	public void setStickers (List<StickerBean> stickers) {
		this.stickers = stickers;
	}

	public void setType (String type) {
		this.type = type;
	}
	
	/**
	 * Android's Parcelable contract requires this public static field, which is used to rebuild
	 * instances from a parcel.
	 */
	public static final Creator<StickerCategoryBean> CREATOR = new StickerCategoryBeanCreator();
}
