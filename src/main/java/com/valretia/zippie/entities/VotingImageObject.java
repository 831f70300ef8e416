/*
 * Holds one media entry: a thumbnail URL, a full URL and a source type kept as a String, with Gson
 * keys from @SerializedName. getSourceType converts the stored string with
 * VotingVideoType.fromVideoValue on every call, while setSourceType stores the string unchanged.
 * The three strings are parcelled in the order thumbnail, full URL, source type. The Parcel
 * constructor, the only one declared, reads them back in that order.
 */
package com.valretia.zippie.entities;

import app.parcel.VotingImageObjectParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.enums.VotingVideoType;
import com.google.gson.annotations.SerializedName;

public class VotingImageObject implements Parcelable {
    @SerializedName("ThumbUrl")
    public String ThumbUrl;
    @SerializedName("FullUrl")
    public String FullUrl;
    @SerializedName("SourceType")
    public String SourceType;

    public String getFullUrl() {
        return FullUrl;
    }

    public VotingVideoType getSourceType() {
        return VotingVideoType.fromVideoValue(SourceType);
    }

    public String getThumbUrl() {
        return ThumbUrl;
    }

    public void setFullUrl(String fullUrl) {
        FullUrl = fullUrl;
    }

    public void setSourceType(String sourceTypeInteger) {
        SourceType = sourceTypeInteger;
    }
    
    public void setThumbUrl(String thumbUrl) {
        ThumbUrl = thumbUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ThumbUrl);
        dest.writeString(FullUrl);
        dest.writeString(SourceType);
    }

    public static final Parcelable.Creator<VotingImageObject> CREATOR = new VotingImageObjectParcelCreator();

    public VotingImageObject(Parcel in) {
        ThumbUrl = in.readString();
        FullUrl = in.readString();
        SourceType = in.readString();
    }
}
