/*
 * Holds a country entry: a country code, a flag URL and a list of
 * ZippiOutRatePopularDestinationsObject details, filled from JSON through Gson's @SerializedName
 * keys. For parcelling, writeToParcel and the Parcel constructor share a fixed order of two
 * strings followed by a typed list. The constructor that also takes a creator just delegates to
 * the plain Parcel constructor.
 */
package com.valretia.zippie.entities;

import app.parcel.VodiOutRateCountryObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VodiOutRateCountryObject extends BaseObject {
    @SerializedName("CountryCodeA3")
    public String                                   mCountryCodeA3;
    @SerializedName("FlagUrl")
    public String                                   mFlagUrl;
    @SerializedName("Details")
    public List<ZippiOutRatePopularDestinationsObject> mDetails;

    public VodiOutRateCountryObject(Parcel in, VodiOutRateCountryObjectCreator creator) {
        this(in);
    }

    public String getCountryCodeA3() {
        return mCountryCodeA3;
    }

    public List<ZippiOutRatePopularDestinationsObject> getDetails() {
        return mDetails;
    }

    public String getFlagUrl() {
        return mFlagUrl;
    }

    public void setCountryCodeA3(String countryCodeA3) {
        mCountryCodeA3 = countryCodeA3;
    }

    public void setDetails(List<ZippiOutRatePopularDestinationsObject> details) {
        mDetails = details;
    }

    public void setFlagUrl(String flagUrl) {
        mFlagUrl = flagUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null or empty strings are written as "", so after a round trip a missing code or URL
        // comes back as an empty string instead of null.
        dest.writeString(TextUtils.isEmpty(mCountryCodeA3) ? "" : mCountryCodeA3);
        dest.writeString(TextUtils.isEmpty(mFlagUrl) ? "" : mFlagUrl);
        // Replaces a null list on this object itself before writing, so writeTypedList gets a list
        // and mDetails is non-null after any writeToParcel call.
        if (mDetails == null) {
            mDetails = new ArrayList<ZippiOutRatePopularDestinationsObject>();
        }
        dest.writeTypedList(mDetails);
    }

    public static final Parcelable.Creator<VodiOutRateCountryObject> CREATOR = new VodiOutRateCountryObjectCreator();

    public VodiOutRateCountryObject() {
        super();
    }

    public VodiOutRateCountryObject(Parcel in) {
        try {
            mCountryCodeA3 = in.readString();
            mFlagUrl = in.readString();
            // readTypedList fills a list that already exists, so one is created first if none is
            // present.
            if (mDetails == null) {
                mDetails = new ArrayList<ZippiOutRatePopularDestinationsObject>();
            }
            in.readTypedList(mDetails, ZippiOutRatePopularDestinationsObject.CREATOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
