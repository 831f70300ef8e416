/*
 * Describes one offer wall entry as Gson maps it from JSON, including nested offer types and a
 * time-to-payout object, and moves it through a Parcel. writeToParcel uses its own order rather
 * than the field declaration order: title, offer id, teaser, required actions, link, offer types,
 * payout, time to payout, low-res URL, then high-res URL. The Parcel constructor reads exactly
 * that order. Nested values go through OfferType.CREATOR and OfferTimeToPayout's class loader, and
 * OfferWallResponse holds a list of these entries.
 */
package com.valretia.zippie.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OfferWallBean implements Parcelable {

	@SerializedName("Title")
	public String mTitle;
	@SerializedName("OfferId")
	public String mOfferId;
	@SerializedName("LowresUrl")
	public String mLowresUrl;
	@SerializedName("Teaser")
	public String mTeaser;
	@SerializedName("RequiredActions")
	public String mRequiredActions;
	@SerializedName("Link")
	public String mLink;
	
	@SerializedName("HiresUrl")
	public String mHiresUrl;
	@SerializedName("OfferTypes")
	public ArrayList<OfferType> mOfferTypes;
	@SerializedName("Payout")
	public String mPayout;
	@SerializedName("TimeToPayout")
	public OfferTimeToPayout mTimeToPayout;
	
	public String getLink() {
		return mLink;
	}
	public String getLowresUrl() {
		return mLowresUrl;
	}
	public String getOfferId() {
		return mOfferId;
	}
	public ArrayList<OfferType> getOfferTypes() {
		return mOfferTypes;
	}
	public String getPayout() {
		return mPayout;
	}
	public String getRequiredActions() {
		return mRequiredActions;
	}
	public String getTeaser() {
		return mTeaser;
	}
	public OfferTimeToPayout getTimeToPayout() {
		return mTimeToPayout;
	}
	public String getTitle() {
		return mTitle;
	}
	
	/**
	 * This is the only getter with the m prefix in its name; the matching setter is setHiresUrl.
	 */
	public String getmHiresUrl() {
		return mHiresUrl;
	}
	public void setHiresUrl(String hiresUrl) {
		this.mHiresUrl = hiresUrl;
	}
	public void setLink(String link) {
		this.mLink = link;
	}
	public void setLowresUrl(String lowresUrl) {
		this.mLowresUrl = lowresUrl;
	}
	public void setOfferId(String offerId) {
		this.mOfferId = offerId;
	}
	public void setOfferTypes(ArrayList<OfferType> offerTypes) {
		this.mOfferTypes = offerTypes;
	}
	public void setPayout(String payout) {
		this.mPayout = payout;
	}
	public void setRequiredActions(String requiredActions) {
		this.mRequiredActions = requiredActions;
	}
	public void setTeaser(String teaser) {
		this.mTeaser = teaser;
	}
	public void setTimeToPayout(OfferTimeToPayout timeToPayout) {
		this.mTimeToPayout = timeToPayout;
	}
	public void setTitle(String title) {
		this.mTitle = title;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mTitle);
		dest.writeString(mOfferId);
		dest.writeString(mTeaser);
		dest.writeString(mRequiredActions);
		dest.writeString(mLink);
		// writeTypedList records a null list as a length of -1, which createTypedArrayList turns
		// back into null, so a missing list stays missing after a round trip.
		dest.writeTypedList(mOfferTypes);
		dest.writeString(mPayout);
		// writeParcelable stores the class name before the object so that readParcelable can find
		// OfferTimeToPayout.CREATOR. A null value is written as a null marker and comes back null.
		dest.writeParcelable(mTimeToPayout, flags);
		dest.writeString(mLowresUrl);
		dest.writeString(mHiresUrl);
	}
	
	public static final Creator<OfferWallBean> CREATOR = new Creator<OfferWallBean>() {
        public OfferWallBean createFromParcel(Parcel in) {
            return new OfferWallBean(in);
        }
 
        public OfferWallBean[] newArray(int size) {
            return new OfferWallBean[size];
        }
    };
    
    public OfferWallBean() {
		
	}
    
    // Constructor
    public OfferWallBean(Parcel in) {
    	mTitle 				= in.readString();
    	mOfferId 			= in.readString();
    	mTeaser 			= in.readString();
    	mRequiredActions 	= in.readString();
    	mLink 				= in.readString();
    	// This read must sit between link and payout to line up with writeToParcel; misplacing it
    	// would misread every later field.
    	mOfferTypes 		= in.createTypedArrayList(OfferType.CREATOR);
    	mPayout 			= in.readString();
    	// The class loader lets readParcelable resolve the stored class name to OfferTimeToPayout.
    	mTimeToPayout 		= in.readParcelable(OfferTimeToPayout.class.getClassLoader());
    	mLowresUrl 			= in.readString();
    	mHiresUrl 			= in.readString();
	}
}
