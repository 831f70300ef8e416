/*
 * Describes one document image by three strings that Gson maps from "image", "imageType" and
 * "imageName", and carries them as a Parcelable. writeToParcel writes image, type and name in that
 * order, and the Parcel constructor reads them back in the same order.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferDocumentImageObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class MoneyTransferDocumentImageObject extends BaseObject {

    /**
     * Kept as a String and parcelled as it is, so a long image value travels whole inside the
     * parcel.
     */
    @SerializedName("image")
    public String mImage;

    @SerializedName("imageType")
    public String mImageType;

    @SerializedName("imageName")
    public String mImageName;

    public String getImage() {
        return mImage;
    }

    public String getImageName() {
        return mImageName;
    }

    public String getImageType() {
        return mImageType;
    }

    public void setImage(String image) {
        this.mImage = image;
    }

    public void setImageName(String imageName) {
        this.mImageName = imageName;
    }

    public void setImageType(String imageType) {
        this.mImageType = imageType;
    }

    /** Standard creator object using an instance of this class */
    public static final Parcelable.Creator<MoneyTransferDocumentImageObject> CREATOR = new MoneyTransferDocumentImageObjectCreator();

    /** Save current object data to a parcel, so it can be recreated in the future
     *
     * */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Null or empty values are written as "", so after a round trip an unset field reads as ""
        // rather than null.
        parcel.writeString(TextUtils.isEmpty(mImage) ? "" : mImage);
        parcel.writeString(TextUtils.isEmpty(mImageType) ? "" : mImageType);
        parcel.writeString(TextUtils.isEmpty(mImageName) ? "" : mImageName);
    }

    /** Recreates an object from it's parcelable representation
     *
     * */
    public MoneyTransferDocumentImageObject(Parcel in) {
        super(in);

        try {

            // The three reads must stay in the same order as the three writes, or the values land
            // in the wrong fields.
            mImage = in.readString();
            mImageType = in.readString();
            mImageName = in.readString();

        }catch (Exception e){
            // A failed read is only logged; fields not yet reached stay null.
            e.printStackTrace();
        }

    }

    public MoneyTransferDocumentImageObject() {}

    @Override
    public int describeContents() {
        return 0;
    }
}
