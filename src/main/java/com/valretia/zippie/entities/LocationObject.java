/*
 * Gson fills the two doubles. A coordinate missing from the JSON stays 0.0, the primitive default,
 * so 0 cannot be told apart from an absent value.
 */
package com.valretia.zippie.entities;

import app.parcel.LocationObjectParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Coordinates of a place's geometry ("location": "lat", "lng").
 */
public class LocationObject extends BaseObject {

    @SerializedName("lat")
    public double mLat;

    @SerializedName("lng")
    public double mLng;

    public static final Parcelable.Creator<LocationObject> CREATOR = new LocationObjectParcelCreator();

    public LocationObject() {
    }

    /**
     * Reads latitude, then longitude, in writeToParcel's order.
     */
    public LocationObject(Parcel in) {
        super(in);
        mLat = in.readDouble();
        mLng = in.readDouble();
    }

    public double getLat() {
        return mLat;
    }

    public void setLat(double lat) {
        mLat = lat;
    }

    public double getLng() {
        return mLng;
    }

    public void setLng(double lng) {
        mLng = lng;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor, latitude first.
        super.writeToParcel(dest, flags);
        dest.writeDouble(mLat);
        dest.writeDouble(mLng);
    }
}
