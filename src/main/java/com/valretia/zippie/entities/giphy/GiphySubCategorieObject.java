/*
 * Carries a name and its encoded form, filled by Gson through @SerializedName, and flattens both
 * into a Parcel so the object can pass between Android components.
 */
package com.valretia.zippie.entities.giphy;

import app.parcel.giphy.GiphySubCategorieObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GiphySubCategorieObject implements Parcelable {
    public static final Creator<GiphySubCategorieObject> CREATOR = new GiphySubCategorieObjectCreator();

    @SerializedName("name")
    public String mName;
    /**
     * Read from its own key, "name_encoded"; nothing here derives it from mName, so the two can
     * differ if only one setter is called.
     */
    @SerializedName("name_encoded")
    public String mNameEncoded;

    public GiphySubCategorieObject() {}

    public String getName() {
        return mName;
    }

    public String getNameEncoded() {
        return mNameEncoded;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setNameEncoded(String nameEncoded) {
        mNameEncoded = nameEncoded;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order must match the Parcel constructor: name first, then the encoded name.
        out.writeString(mName);
        out.writeString(mNameEncoded);
    }

    public GiphySubCategorieObject(Parcel in) {
        mName = in.readString();
        mNameEncoded = in.readString();
    }
}
