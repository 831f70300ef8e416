/*
 * Carries the results map from a wish-list sync reply, keyed by string with a Boolean per key, and
 * writes it to and reads it from a Parcel as one map.
 */
package com.valretia.zippie.entities;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class WishListSyncObject extends BaseObject {

    /**
     * Gson reads this map from the JSON key results.
     */
    @SerializedName("results")
    public HashMap<String, Boolean> mWishList;

    public HashMap<String, Boolean> getmWishList() {
        return mWishList;
    }

    public void setmWishList(HashMap<String, Boolean> mWishList) {
        this.mWishList = mWishList;
    }


    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeMap(mWishList);
    }

    /**
     * If readHashMap throws a NullPointerException, the stack trace is printed and mWishList stays
     * null.
     */
    public WishListSyncObject(Parcel parcel) {
        try {
            mWishList = parcel.readHashMap(WishListSyncObject.class.getClassLoader());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
