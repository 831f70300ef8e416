/*
 * Pairs an AccountObject with an avatar Bitmap so both can travel in one Parcel. writeToParcel
 * writes each as a Parcelable, account first and then bitmap, and the Parcel constructor reads
 * them in that order.
 */
package com.valretia.zippie.entities;

import app.parcel.ZippiStatusMyAccountObjectCreator;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Object for the Zippie status my account data.
 */
public class ZippiStatusMyAccountObject implements Parcelable {

    public AccountObject mAccountObject;

    /**
     * The bitmap is written into the parcel as a Bitmap Parcelable, so its pixel data adds to the
     * parcel's size.
     */
    public Bitmap mAvatarBitmap;

    public ZippiStatusMyAccountObject() {
    }

    public AccountObject getAccountObject() {
        return mAccountObject;
    }

    public void setAccountObject(AccountObject accountObject) {
        this.mAccountObject = accountObject;
    }

    public Bitmap getAvatarBitmap() {
        return mAvatarBitmap;
    }

    public void setAvatarBitmap(Bitmap avatarBitmap) {
        mAvatarBitmap = avatarBitmap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Account first, then bitmap. Either one may be null, and writeParcelable records a null that
     * reads back as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(mAccountObject, i);
        parcel.writeParcelable(mAvatarBitmap, i);
    }

    public static final Parcelable.Creator<ZippiStatusMyAccountObject> CREATOR = new
            ZippiStatusMyAccountObjectCreator();

    /**
     * Each read uses its own class's loader to find the matching CREATOR, in the order the values
     * were written.
     */
    public ZippiStatusMyAccountObject(Parcel in) {
        mAccountObject = in.readParcelable(AccountObject.class.getClassLoader());
        mAvatarBitmap = in.readParcelable(Bitmap.class.getClassLoader());
    }

}
