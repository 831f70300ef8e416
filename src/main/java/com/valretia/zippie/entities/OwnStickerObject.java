/*
 * Holds one sticker record: its package and sticker ids, metadata, a list of image paths, mask and
 * default image, file path, GIF flag, size and a removal flag. isSameSticker matches two stickers
 * by package id plus sticker id and ignores everything else. writeToParcel and the Parcel
 * constructor share one fixed field order, so any new field must be added at the same position in
 * both.
 */
package com.valretia.zippie.entities;

import app.parcel.OwnStickerObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OwnStickerObject implements Parcelable {
    public long id;
    public String packageId;
    public String stickerId;
    public String metadata;
    public List<String> images;
    public String maskImage;
    public String imageDefault;
    public String filePath;
    public boolean isGif;
    public int width;
    public int height;
    public boolean isRemove;
    public OwnStickerObject() {

    }

    /**
     * Two stickers match only when packageId and stickerId are non-null on both objects and equal
     * pairwise. For example ("p1","s1") against ("p1","s1") gives true, while any null id, even on
     * both sides, gives false, as does a null other; id and the remaining fields are ignored.
     */
    public boolean isSameSticker(OwnStickerObject other) {
        if (other == null) {
            return false;
        }
        if (this.packageId != null && other.getPackageId() != null
                && this.stickerId != null && other.getStickerId() != null) {
            return this.packageId.equals(other.getPackageId()) &&
                    this.stickerId.equals(other.getStickerId());
        } else {
            return false;
        }
    }

    public String getFilePath() {
        return filePath;
    }

    public int getHeight() {
        return height;
    }

    public long getId() {
        return id;
    }

    public String getImageDefault() {
        return imageDefault;
    }

    public List<String> getImages() {
        return images;
    }

    public String getMaskImage() {
        return maskImage;
    }

    public String getMetadata() {
        return metadata;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getStickerId() {
        return stickerId;
    }

    public int getWidth() {
        return width;
    }

    public boolean isGif() {
        return isGif;
    }

    public boolean isRemove() {
        return isRemove;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setGif(boolean gif) {
        isGif = gif;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageDefault(String imageDefault) {
        this.imageDefault = imageDefault;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setMaskImage(String maskImage) {
        this.maskImage = maskImage;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setRemove(boolean remove) {
        isRemove = remove;
    }

    public void setStickerId(String stickerId) {
        this.stickerId = stickerId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public static final Parcelable.Creator<OwnStickerObject> CREATOR = new OwnStickerObjectCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageId);
        dest.writeString(this.stickerId);
        dest.writeString(this.metadata);
        // The image list is written with writeStringList and read back with createStringArrayList,
        // so the restored list is a new ArrayList; a null list is written as a null marker and
        // restored as null.
        dest.writeStringList(this.images);
        dest.writeString(this.maskImage);
        dest.writeString(this.imageDefault);
        dest.writeString(this.filePath);
        // Booleans travel here as int 1 or 0, and the reader accepts only 1 as true.
        dest.writeInt(this.isGif ? 1 : 0);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.isRemove ? 1 : 0);
    }

    /**
     * Reads three strings, the image list, three more strings, then four ints, in the exact order
     * writeToParcel wrote them.
     */
    public OwnStickerObject(Parcel in) {
        this.packageId = in.readString();
        this.stickerId = in.readString();
        this.metadata = in.readString();
        this.images = in.createStringArrayList();
        this.maskImage = in.readString();
        this.imageDefault = in.readString();
        this.filePath = in.readString();
        this.isGif = in.readInt() == 1;
        this.width = in.readInt();
        this.height = in.readInt();
        this.isRemove = in.readInt() == 1;
    }

}
