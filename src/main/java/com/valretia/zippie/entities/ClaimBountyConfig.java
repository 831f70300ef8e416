/*
 * Holds the claim-button and bounty-program switches plus a web URL, which Gson fills from the
 * named JSON keys, and passes them through an Android Parcel. The BaseObject part is written and
 * read first, then the URL and the two flags, so the subclass data always follows the parent's
 * data in the stream.
 */
package com.valretia.zippie.entities;

import app.parcel.ClaimBountyConfigCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ClaimBountyConfig extends BaseObject {
	
	@SerializedName("IsEnabledClaimButton")
	public boolean isEnabledClaimButton;
	
	@SerializedName("IsEnabledBountyProgram")
	public boolean isEnabledBountyProgram;
	
	@SerializedName("WebUrl")
	public String mWebUrl;

	public ClaimBountyConfig() {
		super();
	}
	
	/**
	 * The creator argument is not used; this only delegates to the single-argument Parcel
	 * constructor.
	 */
	public ClaimBountyConfig(Parcel in, ClaimBountyConfigCreator claimBountyConfigCreator) {
		this(in);
	}

	@Override
	public int describeContents() {
		return super.describeContents();
	}

	public String getWebUrl() {
		return mWebUrl;
	}

	public boolean isEnabledBountyProgram() {
		return isEnabledBountyProgram;
	}
	public boolean isEnabledClaimButton() {
		return isEnabledClaimButton;
	}

	public void setEnabledBountyProgram(boolean isEnabledBountyProgram) {
		this.isEnabledBountyProgram = isEnabledBountyProgram;
	}
	public void setEnabledClaimButton(boolean isEnabledClaimButton) {
		this.isEnabledClaimButton = isEnabledClaimButton;
	}
	
	public void setWebUrl(String webUrl) {
		mWebUrl = webUrl;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		try {
			// A null or empty URL is written as "", so it reads back as "". The two booleans go
			// out as 1 or 0.
			dest.writeString(TextUtils.isEmpty(mWebUrl)?"":mWebUrl);
			dest.writeInt(isEnabledClaimButton?1:0);
			dest.writeInt(isEnabledBountyProgram?1:0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static final Parcelable.Creator<ClaimBountyConfig> CREATOR = new ClaimBountyConfigCreator();
	
	public ClaimBountyConfig(Parcel in) {
		super(in);
		try {
			mWebUrl = in.readString();
			// Any value other than 1 reads as false. If reading throws, the trace is printed and
			// the fields not yet read keep their defaults, null and false.
			isEnabledClaimButton = in.readInt()==1;
			isEnabledBountyProgram = in.readInt()==1;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
