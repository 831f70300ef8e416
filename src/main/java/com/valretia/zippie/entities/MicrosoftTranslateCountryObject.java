/*
 * Holds one language entry's display name and direction, which Gson fills from the "name" and
 * "dir" keys, and carries it between Android components as a Parcel. The static
 * convertToAvailableCountries turns a whole map of these entries into a list of
 * AvailableTranslateCountryObject.
 */
package com.valretia.zippie.entities;

import app.parcel.MicrosoftTranslateCountryObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

public class MicrosoftTranslateCountryObject implements Parcelable {
    @SerializedName("name")
    public String mName;

    @SerializedName("dir")
    public String mDir;

    public static final Parcelable.Creator<MicrosoftTranslateCountryObject> CREATOR = new MicrosoftTranslateCountryObjectCreator();

    // Returns null when the map is null or empty, or when the conversion fails.
    public static ArrayList<AvailableTranslateCountryObject> convertToAvailableCountries(Map<String, MicrosoftTranslateCountryObject> microsoftTranslateCountryObjectMap) {
        try {
            // Each map entry yields one AvailableTranslateCountryObject: its language is the map
            // key and its name is the value's name. The list follows the map's iteration order, so
            // a HashMap gives no fixed order.
            if (microsoftTranslateCountryObjectMap != null && microsoftTranslateCountryObjectMap.size() > 0) {
                ArrayList<AvailableTranslateCountryObject> mListAvailableTranslateCountryObject = new ArrayList<>();
                for (Map.Entry<String, MicrosoftTranslateCountryObject> entry : microsoftTranslateCountryObjectMap.entrySet()) {
                    AvailableTranslateCountryObject availableTranslateCountryObject = new AvailableTranslateCountryObject();
                    availableTranslateCountryObject.setLanguage(entry.getKey());
                    // A null map value makes getName throw. The catch below then drops every entry
                    // built so far, and the method returns null.
                    availableTranslateCountryObject.setName(entry.getValue().getName());
                    mListAvailableTranslateCountryObject.add(availableTranslateCountryObject);
                }
                return mListAvailableTranslateCountryObject;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public MicrosoftTranslateCountryObject() {
    }

    public String getDir() {
        return mDir;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setmDir(String mDir) {
        this.mDir = mDir;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Null and empty are both written as "", so a name that was null reads back as "" after a
        // round trip. The Parcel constructor must read the fields in this same order.
        parcel.writeString(TextUtils.isEmpty(mName) ? "" : mName);
        parcel.writeString(TextUtils.isEmpty(mDir) ? "" : mDir);
    }

    public MicrosoftTranslateCountryObject(Parcel in) {
        try {
            mName = in.readString();
            mDir = in.readString();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
