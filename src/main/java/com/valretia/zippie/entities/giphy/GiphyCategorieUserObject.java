/*
 * Holds a Giphy user's profile as six strings: avatar, banner and profile URLs, user name, display
 * name and a Twitter value. It is Parcelable, so GiphyCategorieGiftItemObject can embed it with
 * writeParcelable and rebuild it through readParcelable. None of the fields has @SerializedName,
 * so Gson matches them by field name under its default policy.
 */
package com.valretia.zippie.entities.giphy;

import android.os.Parcel;
import android.os.Parcelable;

public class GiphyCategorieUserObject implements Parcelable {

    public String mAvatarUrl;

    public String mBannerUrl;

    public String mProfileUrl;

    public String mUserName;

    public String mDisplayName;

    public String mTwitter;

    public String getAvatarUrl() {
        return mAvatarUrl;
    }

    public String getBannerUrl() {
        return mBannerUrl;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getProfileUrl() {
        return mProfileUrl;
    }

    public String getTwitter() {
        return mTwitter;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.mAvatarUrl = avatarUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.mBannerUrl = bannerUrl;
    }

    public void setDisplayName(String displayName) {
        this.mDisplayName = displayName;
    }

    public void setProfileUrl(String profileUrl) {
        this.mProfileUrl = profileUrl;
    }

    public void setTwitter(String twitter) {
        this.mTwitter = twitter;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public GiphyCategorieUserObject() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All six strings are written in declaration order, and the Parcel constructor reads them
        // in that same order. Every slot has the same type, so a swapped pair would not fail. It
        // would silently trade values, for example user name and display name.
        dest.writeString(this.mAvatarUrl);
        dest.writeString(this.mBannerUrl);
        dest.writeString(this.mProfileUrl);
        dest.writeString(this.mUserName);
        dest.writeString(this.mDisplayName);
        dest.writeString(this.mTwitter);
    }

    public GiphyCategorieUserObject(Parcel in) {
        this.mAvatarUrl = in.readString();
        this.mBannerUrl = in.readString();
        this.mProfileUrl = in.readString();
        this.mUserName = in.readString();
        this.mDisplayName = in.readString();
        this.mTwitter = in.readString();
    }

    /**
     * The framework finds this public static CREATOR field by name when readParcelable restores
     * the object.
     */
    public static final Parcelable.Creator<GiphyCategorieUserObject> CREATOR = new Parcelable.Creator<GiphyCategorieUserObject>() {
        @Override
        public GiphyCategorieUserObject createFromParcel(Parcel source) {
            return new GiphyCategorieUserObject(source);
        }

        @Override
        public GiphyCategorieUserObject[] newArray(int size) {
            return new GiphyCategorieUserObject[size];
        }
    };
}
