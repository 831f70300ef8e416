/*
 * Carries two pagination counts, an item count and a page item value, and passes them through a
 * Parcel as two ints, item count first.
 */
package com.valretia.zippie.entities;

import app.parcel.PaginationObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

public class PaginationObject implements Parcelable {
    public int mItemCount;
    public int mPageItem;

    public PaginationObject() {
        super();
    }

    /**
     * Must read mItemCount before mPageItem to match writeToParcel; swapping either order would
     * exchange the two values on the receiving side.
     */
    public PaginationObject(Parcel in) {
        mItemCount = in.readInt();
        mPageItem = in.readInt();
    }

    public int getItemCount() {
        return mItemCount;
    }

    public int getPageItem() {
        return mPageItem;
    }

    public void setItemCount(int itemCount) {
        mItemCount = itemCount;
    }

    public void setPageItem(int pageItem) {
        mPageItem = pageItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mItemCount);
        dest.writeInt(mPageItem);
    }

    public static final Parcelable.Creator<PaginationObject> CREATOR = new PaginationObjectCreator();
}
