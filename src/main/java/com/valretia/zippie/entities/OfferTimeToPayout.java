/*
 * Holds an amount and a description, both kept as strings as Gson reads them from the Amount and
 * Description keys. Both are parceled as two strings in that order.
 */
package com.valretia.zippie.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OfferTimeToPayout implements Parcelable {

	@SerializedName("Amount")
	public String mAmount;

	@SerializedName("Description")
	public String mDescription;

	public OfferTimeToPayout() {
		
	}

	public String getAmount() {
		return mAmount;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setAmount(String amount) {
		this.mAmount = amount;
	}

	public void setDescription(String description) {
		this.mDescription = description;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Nulls are written as they are and read back as null.
		dest.writeString(mAmount);
		dest.writeString(mDescription);
	}
	
	/**
	 * createFromParcel goes through the Parcel constructor, which must read the amount before the
	 * description to match writeToParcel.
	 */
	public static final Creator<OfferTimeToPayout> CREATOR = new Creator<OfferTimeToPayout>() {
        public OfferTimeToPayout createFromParcel(Parcel in) {
            return new OfferTimeToPayout(in);
        }

        public OfferTimeToPayout[] newArray(int size) {
            return new OfferTimeToPayout[size];
        }
    };
	    
    // Constructor
    public OfferTimeToPayout(Parcel in) {
    	mAmount = in.readString();
    	mDescription=in.readString();
	}
}
