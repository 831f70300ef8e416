/*
 * Describes one contact's follow state, parsed by Gson and passed between components as a Parcel.
 * It records whether the contact has a wish list, whether it is followed, and the contact's
 * account id. writeToParcel and the Parcel constructor share one field order that is fixed by
 * those two methods, not by where the fields are declared.
 */
package com.valretia.zippie.entities;

import app.parcel.WishListFollowBeanParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WishListFollowBean implements Parcelable {

    /**
     * Boxed Boolean rather than boolean, so a missing JSON key stays null and is kept apart from
     * false. writeValue carries that null through the parcel too.
     */
    @SerializedName("HasWishlist")
    @Expose
    public Boolean hasWishlist;

    public WishListFollowBean() {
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
     * Declared among the methods. Gson ignores where a field sits in the class, and the parcel
     * order is set only by writeToParcel.
     */
    @SerializedName("IsFollowing")
    @Expose
    public Boolean isFollowing;

    /**
     * @return The hasWishlist
     */
    public Boolean getHasWishlist() {
        return hasWishlist;

    }

    /**
     * @return The contactAccountId
     */
    public String getContactAccountId() {
        return contactAccountId;
    }

    /**
     * @param contactAccountId The ContactAccountId
     */
    public void setContactAccountId(String contactAccountId) {
        this.contactAccountId = contactAccountId;
    }

    /**
     * @param hasWishlist The HasWishlist
     */
    public void setHasWishlist(Boolean hasWishlist) {
        this.hasWishlist = hasWishlist;

    }

    @SerializedName("ContactAccountId")
    @Expose
    public String contactAccountId;


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order hasWishlist, isFollowing, contactAccountId. The Parcel constructor reads
     * the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(hasWishlist);
        dest.writeValue(isFollowing);
        dest.writeValue(contactAccountId);
    }

    public static final Parcelable.Creator<WishListFollowBean> CREATOR=new WishListFollowBeanParcelCreator();

    public WishListFollowBean(Parcel in) {

        hasWishlist = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isFollowing = (Boolean) in.readValue(Boolean.class.getClassLoader());
        contactAccountId= (String) in.readValue(String.class.getClassLoader());
    }
}
