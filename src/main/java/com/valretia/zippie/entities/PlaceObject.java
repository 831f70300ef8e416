/*
 * Holds one place result from JSON: icon, name, formatted address, vicinity and a geometry object.
 * It is also passed between components through the parcel methods. writeToParcel writes the icon,
 * name and address, then the geometry, then the vicinity, and the Parcel constructor reads in that
 * same order. Null or empty strings are written as "", so a parceled copy has empty strings where
 * the source had nulls.
 */
package com.valretia.zippie.entities;

import app.parcel.PlaceObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class PlaceObject extends BaseObject {
    @SerializedName("icon")
    public String mIconPlace;

    @SerializedName("name")
    public String mNamePlace;

    /**
     * The JSON key "formatted_address" is stored in this field, not in mVicinity, which takes
     * "vicinity".
     */
    @SerializedName("formatted_address")
    public String mVicinityPlace;

    @SerializedName("vicinity")
    public String mVicinity;

    @SerializedName("geometry")
    public GeometryObject mGeometryObject;

    public static final Parcelable.Creator<PlaceObject> CREATOR = new PlaceObjectCreator();

    public PlaceObject() {
    }

    public PlaceObject(final Parcel in) {
        // If a NullPointerException is thrown while reading, it is printed and the remaining
        // fields stay null. The object is still returned.
        try {
            mIconPlace = in.readString();
            mNamePlace = in.readString();
            mVicinityPlace = in.readString();
            // Geometry is read before the vicinity because writeToParcel writes it in that
            // position.
            mGeometryObject = in.readParcelable(GeometryObject.class.getClassLoader());
            mVicinity = in.readString();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates an empty GeometryObject the first time it is found null and keeps it, so callers
     * never get null and the next parcel write includes that object.
     */
    public GeometryObject getGeometryObject() {
        if (mGeometryObject == null) {
            mGeometryObject = new GeometryObject();
        }

        return mGeometryObject;
    }

    public String getIconPlace() {
        return mIconPlace;
    }

    public String getNamePlace() {
        return mNamePlace;
    }

    public String getVicinity() {
        return mVicinity;
    }

    public String getVicinityPlace() {
        return mVicinityPlace;
    }

    public void setGeometryObject(final GeometryObject geometryObject) {
        mGeometryObject = geometryObject;
    }

    public void setIconPlace(final String iconPlace) {
        mIconPlace = iconPlace;
    }

    public void setNamePlace(final String namePlace) {
        mNamePlace = namePlace;
    }

    public void setVicinity(final String vicinity) {
        mVicinity = vicinity;
    }

    public void setVicinityPlace(final String vicinityPlace) {
        mVicinityPlace = vicinityPlace;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // TextUtils.isEmpty is true for both null and "", so null becomes "" on the way out.
        dest.writeString(TextUtils.isEmpty(mIconPlace) ? "" : mIconPlace);
        dest.writeString(TextUtils.isEmpty(mNamePlace) ? "" : mNamePlace);
        dest.writeString(TextUtils.isEmpty(mVicinityPlace) ? "" : mVicinityPlace);
        // Can still be null here if getGeometryObject was never called. writeParcelable then
        // writes a null marker, and the reader gets null back.
        dest.writeParcelable(mGeometryObject, flags);
        dest.writeString(!TextUtils.isEmpty(mVicinity) ? mVicinity : "");
    }
}
