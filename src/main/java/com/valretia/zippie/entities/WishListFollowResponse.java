/*
 * Wraps a follow query result: two top-level flags plus a list of per-contact WishListFollowBean
 * entries. Gson fills it from the HasWishlist, IsFollowing and Info keys. The flags travel through
 * a Parcel as tagged values and the list travels through writeList/readList. After unparceling,
 * the list is always a non-null ArrayList.
 */
package com.valretia.zippie.entities;

import app.parcel.WishListFollowResponseCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WishListFollowResponse implements Parcelable {

    @SerializedName("HasWishlist")
    @Expose
    public Boolean hasWishlist;
    @SerializedName("IsFollowing")
    @Expose
    public Boolean isFollowing;
    /**
     * Starts as null and stays null when the JSON has no Info key.
     */
    @SerializedName("Info")
    @Expose
    public List<WishListFollowBean> info = null;

    public WishListFollowResponse() {
    }

    /**
     * @return The hasWishlist
     */
    public Boolean getHasWishlist() {
        return hasWishlist;
    }

    /**
     * @param hasWishlist The HasWishlist
     */
    public void setHasWishlist(Boolean hasWishlist) {
        this.hasWishlist = hasWishlist;
    }

    /**
     * @return The isFollowing
     */
    public Boolean getIsFollowing() {
        return isFollowing;
    }

    /**
     * @param isFollowing The IsFollowing
     */
    public void setIsFollowing(Boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    /**
     * @return The info
     */
    public List<WishListFollowBean> getInfo() {
        return info;
    }

    /**
     * @param info The Info
     */
    public void setInfo(List<WishListFollowBean> info) {
        this.info = info;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeList writes each bean as a tagged value, so every element goes through its own
     * writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(hasWishlist);
        dest.writeValue(isFollowing);
        dest.writeList(info);
    }

    public static final Creator<WishListFollowResponse> CREATOR=new WishListFollowResponseCreator();

    /**
     * Rebuilds the two flags first, then the list, in the order they were written. info is always
     * a fresh ArrayList here: a null list written by writeList comes back empty, because readList
     * adds nothing when the stored count is negative.
     */
    public WishListFollowResponse(Parcel in) {
        hasWishlist = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isFollowing= (Boolean) in.readValue(Boolean.class.getClassLoader());
        info = new ArrayList<>();
        // The class loader of WishListFollowBean is the one used to look up its CREATOR for each
        // element.
        in.readList(info,WishListFollowBean.class.getClassLoader());
    }
}
