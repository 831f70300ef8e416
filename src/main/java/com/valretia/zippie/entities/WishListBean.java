/*
 * Holds one wish list, made up of its title, background, owner, share data and detail entries,
 * filled by Gson through SerializedName and Expose and passed between components as a parcel.
 * writeToParcel stores each scalar with writeValue, which tags the value with its type so that
 * nulls survive. The details go through writeList, and the Parcel constructor reads everything
 * back in the same order.
 */
package com.valretia.zippie.entities;

import app.parcel.WishListBeanParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WishListBean extends BaseObject {

    /**
     * Typed as Parcelable.Creator because this class gets its parcel support through BaseObject
     * rather than declaring Parcelable itself; a separate creator class builds instances.
     */
    public static final Parcelable.Creator<WishListBean> CREATOR = new WishListBeanParcelCreator();

    /**
     * Expose only matters when Gson is built to exclude unexposed fields; every field in this
     * class carries it, so each one is decoded either way.
     */
    @SerializedName("WishlistId")
    @Expose
    public String wishListId;

    @SerializedName("BackgroundUrl")
    @Expose
    public String backgroundUrl;

    @SerializedName("Title")
    @Expose
    public String title;

    @SerializedName("Created")
    @Expose
    public String created;

    @SerializedName("ShareLink")
    @Expose
    public String shareLink;

    @SerializedName("AccountId")
    @Expose
    public String accountId;

    @SerializedName("Phone")
    @Expose
    public String phone;

    @SerializedName("WishlistCode")
    @Expose
    public String wishlistCode;

    @SerializedName("IsCustomBackground")
    @Expose
    public boolean isCustomBackground;

    /**
     * Starts as an empty list so that the Parcel constructor's readList has a list to append into.
     */
    @SerializedName("WishlistDetails")
    @Expose
    public List<WishListDetailBean> wishListDetails = new ArrayList<WishListDetailBean>();

    public String getAccountId() {
        return accountId;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getCreate() {
        return created;
    }

    public String getPhone() {
        return phone;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getTitle() {
        return title;
    }

    public List<WishListDetailBean> getWishListDetails() {
        return wishListDetails;
    }

    public String getWishListId() {
        return wishListId;
    }

    public String getWishlistCode() {
        return wishlistCode;
    }

    public boolean isCustomBackground() {
        return isCustomBackground;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setCreate(String create) {
        this.created = create;
    }

    public void setCustomBackground(boolean isCustomBackground) {
        this.isCustomBackground = isCustomBackground;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWishListDetails(List<WishListDetailBean> wishListDetails) {
        this.wishListDetails = wishListDetails;
    }

    public void setWishListId(String wishListId) {
        this.wishListId = wishListId;
    }

    public void setWishlistCode(String wishlistCode) {
        this.wishlistCode = wishlistCode;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue prefixes each value with a type tag; the constructor's readValue calls rely
        // on that tag to rebuild a String, or null.
        dest.writeValue(wishListId);
        dest.writeValue(backgroundUrl);
        dest.writeValue(title);
        dest.writeValue(created);
        dest.writeValue(shareLink);
        // writeList writes the size and then each element through writeValue, so every detail
        // entry must be a type that Parcel can write.
        dest.writeList(wishListDetails);
        dest.writeValue(accountId);
        dest.writeValue(phone);
        dest.writeValue(wishlistCode);
        // The primitive is boxed to a Boolean here, so it is written as a non-null tagged value.
        dest.writeValue(isCustomBackground);
    }

    public WishListBean() {
    }

    /**
     * Reads follow the exact order of writeToParcel; the field initializer for wishListDetails has
     * already run before this body starts.
     */
    public WishListBean(Parcel in) {
        this.wishListId = (String) in.readValue(String.class.getClassLoader());
        this.backgroundUrl = (String) in.readValue(String.class.getClassLoader());
        this.title = (String) in.readValue(String.class.getClassLoader());
        this.created = (String) in.readValue(String.class.getClassLoader());
        this.shareLink = (String) in.readValue(String.class.getClassLoader());
        // readList appends into the existing list and uses WishListDetailBean's class loader to
        // resolve the element classes.
        in.readList(this.wishListDetails, WishListDetailBean.class.getClassLoader());
        this.accountId = (String) in.readValue(String.class.getClassLoader());
        this.phone = (String) in.readValue(String.class.getClassLoader());
        this.wishlistCode = (String) in.readValue(String.class.getClassLoader());
        // Unboxing the cast cannot hit null, because writeToParcel always writes a boxed primitive
        // here.
        this.isCustomBackground = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

}
