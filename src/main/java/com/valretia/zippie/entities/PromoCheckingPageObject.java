/*
 * Carries a promotion rule's action, rule id, and start and end dates as plain strings from JSON.
 * It copies them through a Parcel in the order action, rule id, start date, end date, and never
 * parses the dates.
 */
package com.valretia.zippie.entities;

import app.parcel.PromoCheckingPageObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Promotion checking page object
 * 
 * 
 */
public class PromoCheckingPageObject implements Parcelable {
	@SerializedName("Action")
	public String mAction;

	@SerializedName("RuleId")
	public String mRuleId;

	@SerializedName("StartDate")
	public String mStartDate;

	@SerializedName("EndDate")
	public String mEndDate;

	/**
	 * The only constructor; it must read in the order writeToParcel writes, and null strings pass
	 * through as null.
	 */
	public PromoCheckingPageObject(Parcel in) {
		mAction = in.readString();
		mRuleId = in.readString();
		mStartDate = in.readString();
		mEndDate = in.readString();
	}

	public String getAction() {
		return mAction;
	}

	public String getEndDate() {
		return mEndDate;
	}

	public String getRuleId() {
		return mRuleId;
	}

	public String getStartDate() {
		return mStartDate;
	}

	/***
	 * Parcelable
	 */
	public static final Parcelable.Creator<PromoCheckingPageObject> CREATOR = new PromoCheckingPageObjectCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, final int flags) {
		out.writeString(mAction);
		out.writeString(mRuleId);
		out.writeString(mStartDate);
		out.writeString(mEndDate);
	}
}
