/*
 * Pairs a translation language code with its display name, both filled by Gson from lowercase
 * keys. It also has an mIsSelected flag that carries no key annotation and is left out of the
 * parcel.
 */
package com.valretia.zippie.entities;

import app.parcel.AvailableTranslateCountryObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AvailableTranslateCountryObject implements Parcelable {
    @SerializedName("language")
    public String mLanguage;
    @SerializedName("name")
    public String mName;
    /**
     * Because writeToParcel skips this flag, an instance rebuilt from a Parcel always starts
     * unselected.
     */
    public boolean mIsSelected;

    public String getLanguage() {
        return mLanguage;
    }

    public String getName() {
        return mName;
    }

    public boolean ismIsSelected() {
        return mIsSelected;
    }

    public void setLanguage(String language) {
        this.mLanguage = language;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setmIsSelected(boolean mIsSelected) {
        this.mIsSelected = mIsSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are written as "", so both fields come back non-null after a round trip.
        dest.writeString(this.mLanguage == null ? "" : mLanguage);
        dest.writeString(this.mName == null ? "" : mName);
    }

    public static final Parcelable.Creator<AvailableTranslateCountryObject> CREATOR = new AvailableTranslateCountryObjectCreator();

    public AvailableTranslateCountryObject() {

    }

    public AvailableTranslateCountryObject(Parcel in) {
        // A NullPointerException during reading is logged, and any field not yet read stays null.
        try {
            this.mLanguage = in.readString();
            this.mName = in.readString();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
