/*
 * Holds the count and offset pair from a JSON pagination block, mapped by Gson, and moves it
 * through a Parcel as two ints written and read in the same order.
 */
package com.valretia.zippie.entities.giphy;

import app.parcel.giphy.GiphyPaginationObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GiphyPaginationObject implements Parcelable {
    public static final Creator<GiphyPaginationObject> CREATOR = new GiphyPaginationObjectCreator();

    /**
     * Primitive ints stay 0 when Gson finds no matching key, so a missing count or offset reads as
     * 0 rather than as absent.
     */
    @SerializedName("count")
    public int mItemount;
    @SerializedName("offset")
    public int mPageItem;

    public GiphyPaginationObject() {}

    public int getPageItem() {
        return mPageItem;
    }

    public void setItemount(int itemount) {
        this.mItemount = itemount;
    }

    public void setPageItem(int pageItem) {
        this.mPageItem = pageItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Count goes first and offset second, and the Parcel constructor reads them back in that
        // order.
        out.writeInt(mItemount);
        out.writeInt(mPageItem);
    }

    public GiphyPaginationObject(Parcel in) {
        mItemount = in.readInt();
        mPageItem = in.readInt();
    }
}
