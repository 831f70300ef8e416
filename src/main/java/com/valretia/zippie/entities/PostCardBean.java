/*
 * Adds one image URL to the base object's fields; Gson fills it from JSON and a Parcel carries it
 * between screens.
 */
package com.valretia.zippie.entities;

import app.parcel.PostCardBeanCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One post card picture of a post card group (PostCardObject's "PostCards").
 */
public class PostCardBean extends BaseObject {

    @SerializedName("ImageUrl")
    public String mImageUrl;

    public static final Parcelable.Creator<PostCardBean> CREATOR = new PostCardBeanCreator();

    public PostCardBean() {
    }

    /**
     * The base fields must be read before the URL, the order writeToParcel uses. A change to
     * either method needs the same change in the other.
     */
    public PostCardBean(Parcel in) {
        super(in);
        mImageUrl = in.readString();
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mImageUrl);
    }
}
