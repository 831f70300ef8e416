/*
 * Carries a wish list shared in a message: its id, title, background URL, content, creator id,
 * code, creator phone and an optional nested contact for the creator. It travels as a Parcelable,
 * and the Parcel constructor reads in exactly the order writeToParcel writes.
 */
package com.valretia.zippie.entities;

import app.parcel.MessageWishListContentCreator;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageWishListContent implements Parcelable {

    public static final Creator<MessageWishListContent> CREATOR = new MessageWishListContentCreator();
    public String mBackgroundUrl;
    public String mContent;
    public String mCreatorId;
    /**
     * Nested contact for the creator, kept alongside the plain creator id and phone; it may be
     * null, which writeParcelable records and readParcelable returns as null.
     */
    public ContactObject mCreatorInfo;
    public String mCreatorPhone;
    public String mTitle;
    public String mWishListCode;
    public String mWishListId;

    public MessageWishListContent() {
    }

    /**
     * Seven strings are read first, from wish-list id to creator phone, then the creator contact
     * with ContactObject's class loader so its class can be resolved while unparcelling.
     */
    public MessageWishListContent(Parcel in) {
        this.mWishListId = in.readString();
        this.mTitle = in.readString();
        this.mBackgroundUrl = in.readString();
        this.mContent = in.readString();
        this.mCreatorId = in.readString();
        this.mWishListCode = in.readString();
        this.mCreatorPhone = in.readString();
        this.mCreatorInfo = in.readParcelable(ContactObject.class.getClassLoader());
    }

    public String getBackgroundUrl() {
        return mBackgroundUrl;
    }

    public String getContent() {
        return mContent;
    }

    public String getCreatorId() {
        return mCreatorId;
    }

    public ContactObject getCreatorInfo() {
        return mCreatorInfo;
    }

    public String getCreatorPhone() {
        return mCreatorPhone;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getWishListCode() {
        return mWishListCode;
    }

    public String getWishListId() {
        return mWishListId;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.mBackgroundUrl = backgroundUrl;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public void setCreatorId(String creatorId) {
        this.mCreatorId = creatorId;
    }

    public void setCreatorInfo(final ContactObject creatorInfo) {
        mCreatorInfo = creatorInfo;
    }

    public void setCreatorPhone(final String creatorPhone) {
        mCreatorPhone = creatorPhone;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setWishListCode(String wishListCode) {
        this.mWishListCode = wishListCode;
    }

    public void setWishListId(String wishListId) {
        this.mWishListId = wishListId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.mWishListId);
        dest.writeString(this.mTitle);
        dest.writeString(this.mBackgroundUrl);
        dest.writeString(this.mContent);
        dest.writeString(this.mCreatorId);
        dest.writeString(this.mWishListCode);
        dest.writeString(this.mCreatorPhone);
        // The nested contact is written last, and the caller's flags are passed through to the
        // contact's own writeToParcel.
        dest.writeParcelable(this.mCreatorInfo, flags);
    }
}
