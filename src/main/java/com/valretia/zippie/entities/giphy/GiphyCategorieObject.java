/*
 * Models a Giphy category as a name, its encoded form, a description and a list of subcategories.
 * Gson fills it, and it moves between Android components as a Parcelable. The description has no
 * @SerializedName, so under Gson's default policy it matches by field name. Parcel order is name,
 * encoded name, subcategory list, then description, and the constructor mirrors that order.
 */
package com.valretia.zippie.entities.giphy;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GiphyCategorieObject implements Parcelable {

    @SerializedName("name")
    public String mName;

    @SerializedName("name_encoded")
    public String mNameEncoded;

    public String mDescription;

    @SerializedName("subcategories")
    public List<GiphySubCategorieObject> mGiphySubCategorieObects;

    public List<GiphySubCategorieObject> getGiphySubCategorieObects() {
        return mGiphySubCategorieObects;
    }

    public String getName() {
        return mName;
    }

    public String getNameEncoded() {
        return mNameEncoded;
    }

    public String getmDescription() {
        return mDescription;
    }

    public void setGiphySubCategorieObects(List<GiphySubCategorieObject> giphySubCategorieObects) {
        this.mGiphySubCategorieObects = giphySubCategorieObects;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setNameEncoded(String nameEncoded) {
        this.mNameEncoded = nameEncoded;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public GiphyCategorieObject() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mName);
        dest.writeString(this.mNameEncoded);
        // writeTypedList writes a count followed by each element, and a null list is written as a
        // marker that createTypedArrayList turns back into null.
        dest.writeTypedList(this.mGiphySubCategorieObects);
        dest.writeString(this.mDescription);
    }

    public GiphyCategorieObject(Parcel in) {
        this.mName = in.readString();
        this.mNameEncoded = in.readString();
        // Elements are rebuilt through GiphySubCategorieObject.CREATOR, so that class must write
        // and read its own fields in matching order.
        this.mGiphySubCategorieObects = in.createTypedArrayList(GiphySubCategorieObject.CREATOR);
        this.mDescription = in.readString();
    }

    public static final Parcelable.Creator<GiphyCategorieObject> CREATOR = new Parcelable.Creator<GiphyCategorieObject>() {
        @Override
        public GiphyCategorieObject createFromParcel(Parcel source) {
            return new GiphyCategorieObject(source);
        }

        @Override
        public GiphyCategorieObject[] newArray(int size) {
            return new GiphyCategorieObject[size];
        }
    };
}
