/*
 * Holds a wish list's title, ids, link, code and creator phone on top of what PhotoEntry already
 * holds. It can be built empty, copied from another entry, or rebuilt from a Parcel. writeToParcel
 * and the Parcel constructor handle these six string fields in one fixed order.
 */
package com.valretia.zippie.entities;

import app.parcel.WishListEntryParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

public class WishListEntry extends PhotoEntry {

    public String mTitle;
    public String mWishListId;
    public String mUrl;
    public String mCreatorId;
    public String mWishListCode;
    public String mCreatorPhone;
    /**
     * Runs PhotoEntry's no-argument constructor before any wish-list field is set.
     */
    public WishListEntry() {
        super();
    }
    public String getCreatorId() {
        return mCreatorId;
    }
    public String getCreatorPhone() { return mCreatorPhone;}
    public String getTitle() {
        return mTitle;
    }
    public String getUrl() {
        return mUrl;
    }
    public String getWishListCode() {
        return mWishListCode;
    }
    public String getWishListId() {
        return mWishListId;
    }
    public void setCreatorId(String creatorId) {
        mCreatorId = creatorId;
    }
    public void setCreatorPhone(String phone) {
        mCreatorPhone = phone;    }
    public void setTitle(String title) {
        mTitle = title;
    }
    public void setUrl(String url) {
        mUrl = url;
    }
    public void setWishListCode(String wishListCode) {
        mWishListCode = wishListCode;
    }
    public void setWishListId(String wishListId) {
        mWishListId = wishListId;
    }


    /**
     * writeString records null as a distinct marker, so a null field reads back as null. The order
     * here must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
       dest.writeString(mWishListId);
       dest.writeString(mUrl);
       dest.writeString(mCreatorId);
       dest.writeString(mWishListCode);
       dest.writeString(mCreatorPhone);
    }

    public static final Parcelable.Creator<WishListEntry> CREATOR = new WishListEntryParcelCreator();

    /**
     * Reads the six strings in the same order writeToParcel wrote them: title, id, url, creator
     * id, code, phone.
     */
    public WishListEntry(Parcel in) {
        mTitle = in.readString();
        mWishListId = in.readString();
        mUrl = in.readString();
        mCreatorId = in.readString();
        mWishListCode = in.readString();
        mCreatorPhone = in.readString();
    }
    /**
     * Copies the six wish-list fields through the getters of that. The values are immutable
     * Strings, so the copy and the source share no mutable state through these fields.
     */
    public WishListEntry(WishListEntry that) {
        mTitle = that.getTitle();
        mWishListId = that.getWishListId();
        mUrl = that.getUrl();
        mCreatorId = that.getCreatorId();
        mWishListCode = that.getWishListCode();
        mCreatorPhone = that.getCreatorPhone();
    }
}
