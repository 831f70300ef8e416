/*
 * Wraps one LocationObject, mapped from the JSON key location, and parcels it as a nested
 * Parcelable.
 */
package com.valretia.zippie.entities;

import app.parcel.GeometryObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GeometryObject implements Parcelable {

	@SerializedName("location")
	public LocationObject mLocationObject;

	public GeometryObject() {

	}

	public LocationObject getLocationObject() {
		// Lazily creates and stores an empty LocationObject, so this getter never returns null and
		// a later writeToParcel sends that empty object instead of null.
		if (mLocationObject == null) {
			mLocationObject = new LocationObject();
		}
		return mLocationObject;
	}

	public void setLocationObject(LocationObject locationObject) {
		mLocationObject = locationObject;
	}

	public static final Parcelable.Creator<GeometryObject>	CREATOR	= new GeometryObjectCreator() ;

	@Override
	public int describeContents() {
		return 0;
	}

	public GeometryObject(Parcel in) {
		mLocationObject = in.readParcelable(LocationObject.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(mLocationObject, flags);
	}
}
