package com.valretia.zippie.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Camera screen geometry that survives a restart through the saved instance state: the screen
 * orientation, the preview's rotation on the display and in the layout, the preview size and the
 * square cover drawn over it.
 */
public class OwnStickerCameraImageParameter implements Parcelable {

    public boolean isPortrait;
    public int displayOrientation;
    public int layoutOrientation;
    public int previewWidth;
    public int previewHeight;
    public int coverWidth;
    public int coverHeight;

    public OwnStickerCameraImageParameter() {
    }

    /**
     * Reads the fields in writeToParcel's order.
     */
    public OwnStickerCameraImageParameter(Parcel in) {
        isPortrait = in.readByte() != 0;
        displayOrientation = in.readInt();
        layoutOrientation = in.readInt();
        previewWidth = in.readInt();
        previewHeight = in.readInt();
        coverWidth = in.readInt();
        coverHeight = in.readInt();
    }

    public void setIsPortrait(boolean isPortrait) {
        this.isPortrait = isPortrait;
    }

    public int getDisplayOrientation() {
        return displayOrientation;
    }

    public void setDisplayOrientation(int displayOrientation) {
        this.displayOrientation = displayOrientation;
    }

    public void setLayoutOrientation(int layoutOrientation) {
        this.layoutOrientation = layoutOrientation;
    }

    public void setPreviewWidth(int previewWidth) {
        this.previewWidth = previewWidth;
    }

    public void setPreviewHeight(int previewHeight) {
        this.previewHeight = previewHeight;
    }

    public void setCoverWidth(int coverWidth) {
        this.coverWidth = coverWidth;
    }

    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
    }

    /**
     * Side of the square cover: the preview's width in portrait, its height in landscape.
     */
    public int getCoverSize() {
        return isPortrait ? previewWidth : previewHeight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(isPortrait ? (byte) 1 : (byte) 0);
        dest.writeInt(displayOrientation);
        dest.writeInt(layoutOrientation);
        dest.writeInt(previewWidth);
        dest.writeInt(previewHeight);
        dest.writeInt(coverWidth);
        dest.writeInt(coverHeight);
    }

    public static final Parcelable.Creator<OwnStickerCameraImageParameter> CREATOR = new Parcelable.Creator<OwnStickerCameraImageParameter>() {
        @Override
        public OwnStickerCameraImageParameter createFromParcel(Parcel in) {
            return new OwnStickerCameraImageParameter(in);
        }

        @Override
        public OwnStickerCameraImageParameter[] newArray(int size) {
            return new OwnStickerCameraImageParameter[size];
        }
    };
}
