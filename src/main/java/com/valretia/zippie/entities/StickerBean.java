/*
 * Describes one sticker: package id, numeric sticker id, metadata text and a list of image
 * strings, mapped from JSON by Gson and carried through a Parcel as package id, sticker id,
 * metadata and then the image list.
 */
package com.valretia.zippie.entities;

import app.parcel.StickerBeanCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StickerBean implements Parcelable {

    @SerializedName("Images")
    public List<String> images;

    @SerializedName("MetaData")
    public String metadata;

    @SerializedName("PackageId")
    public String packageId;

    @SerializedName("StickerId")
    public int stickerId;

    public List<String> getImages() {
        return images;
    }

    public String getMetadata() {
        return metadata;
    }

    public String getPackageId() {
        return packageId;
    }

    public int getStickerId() {
        return stickerId;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setStickerId(int stickerId) {
        this.stickerId = stickerId;
    }

    /**
     * Parcelable Implementation
     */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageId);
        dest.writeInt(this.stickerId);
        dest.writeString(this.metadata);

        // A null list is replaced in the field itself with an empty one, so writing changes the
        // object, and the reader always receives a list.
        if (this.images == null) {
            this.images = new ArrayList<>();
        }

        dest.writeStringList(this.images);
    }

    public static final Parcelable.Creator<StickerBean> CREATOR = new StickerBeanCreator();

    public StickerBean() {
    }

    public StickerBean(Parcel source) {
        this.packageId = source.readString();
        this.stickerId = source.readInt();
        this.metadata = source.readString();

        // readStringList fills an existing list, so a fresh one is created first; an empty written
        // list reads back as empty.
        this.images = new ArrayList<>();

        source.readStringList(images);
    }
}
