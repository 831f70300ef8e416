/*
 * Holds one entry for a bottom-sheet dialog: an id, an image value, a title and three flags
 * (enabled, line disabled, alternate style), and carries it across Android Parcels. The
 * constructors decide which fields start set, and the getters and setters read and change them
 * afterwards. writeToParcel and the Parcel constructor must agree on one field order: id, image,
 * enabled, other-style, title, disable-line.
 */
package com.valretia.zippie.entities;

import app.parcel.DialogBottomSheetObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

public class DialogBottomSheetObject implements Parcelable {
    public int mId;
    public int mImage;
    public String mTitle;
    public boolean mEnabled;
    public boolean mDisableLine;
    public boolean mIsOtherStyle;

    /**
     * Sets both defaults explicitly; mId and mImage stay 0 and mIsOtherStyle stays false.
     */
    public DialogBottomSheetObject() {
        this.mEnabled = true;
        this.mDisableLine = false;
    }

    /**
     * Shorthand for the four-argument form with enabled set to true; mDisableLine and
     * mIsOtherStyle keep their default of false.
     */
    public DialogBottomSheetObject(int mId, int mImage, String mTitle) {
        this(mId,mImage, mTitle, true);
    }

    public DialogBottomSheetObject(int mId, int mImage, String mTitle, boolean enabled) {

        this.mId = mId;
        this.mImage = mImage;
        this.mTitle = mTitle;
        this.mEnabled = enabled;
    }

    /**
     * Leaves mImage at 0, and there is no setter for the image, so an entry built this way keeps
     * image 0 unless the public field is assigned directly.
     */
    public DialogBottomSheetObject(int mId, String mTitle, boolean enabled, boolean disableLine) {
        this.mId = mId;
        this.mTitle = mTitle;
        this.mEnabled = enabled;
        this.mDisableLine = disableLine;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel paramParcel, int paramInt) {
        paramParcel.writeInt(this.mId);
        paramParcel.writeInt(this.mImage);
        // Each boolean travels as one byte, 1 or 0, and the Parcel constructor turns any non-zero
        // byte back into true.
        paramParcel.writeByte((byte) (this.mEnabled ? 1 : 0));
        paramParcel.writeByte((byte) (this.mIsOtherStyle ? 1 : 0));
        paramParcel.writeString(this.mTitle);
        paramParcel.writeByte((byte) (this.mDisableLine ? 1 : 0));
    }

    public boolean getDisableLine() {
        return this.mDisableLine;
    }

    public boolean getEnable() {
        return this.mEnabled;
    }

    public int getId() {
        return this.mId;
    }

    public int getImage() {
        return this.mImage;
    }

    public String getTitle() {
        return this.mTitle;
    }

    public boolean isIsOtherStyle() {
        return this.mIsOtherStyle;
    }

    public void setDisableLine(boolean paramBoolean) {
        this.mDisableLine = paramBoolean;
    }

    public void setEnable(boolean paramBoolean) {
        this.mEnabled = paramBoolean;
    }

    public void setId(int paramInt) {
        this.mId = paramInt;
    }

    public void setIsOtherStyle(boolean paramBoolean) {
        this.mIsOtherStyle = paramBoolean;
    }

    public void setTitle(String paramString) {
        this.mTitle = paramString;
    }

    public static final Parcelable.Creator<DialogBottomSheetObject> CREATOR = new DialogBottomSheetObjectCreator();

    /**
     * Reads fields in exactly the order writeToParcel writes them; swapping a read or a write on
     * either side pushes every later value out of place.
     */
    public DialogBottomSheetObject(Parcel p) {
        this.mId = p.readInt();
        this.mImage = p.readInt();
        this.mEnabled = p.readByte() != 0;
        this.mIsOtherStyle = p.readByte() != 0;
        this.mTitle = p.readString();
        this.mDisableLine = p.readByte() != 0;
    }
}
