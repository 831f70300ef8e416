/*
 * Describes one sticker package category, with its id, link, default image, description, type and
 * template count, and copies it through a Parcel. writeToParcel and the Parcel constructor keep
 * the same field order. Booleans travel as single bytes, and the OwnStickerType enum travels as
 * its integer type code, which fromTypeCode turns back into a value. imageType has no getter or
 * setter in this class and is reached through the public field or a Parcel.
 */
package com.valretia.zippie.entities;

import app.parcel.OwnStickerCategoryObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.enums.OwnStickerType;

public class OwnStickerCategoryObject implements Parcelable {
    public String packageId;
    public String link;
    public String defaultImage;
    public String description;
    public boolean isLocalPackage;
    /**
     * Must be non-null before writeToParcel runs, because its getTypeCode is called there without
     * a check.
     */
    public OwnStickerType ownStickerType;
    public int totalTemplate;
    public int imageType;
    public boolean isGif;
    public OwnStickerCategoryObject() {
    }

    public String getDefaultImage() {
        return defaultImage;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public OwnStickerType getOwnStickerType() {
        return ownStickerType;
    }

    public String getPackageId() {
        return packageId;
    }

    public int getTotalTemplate() {
        return totalTemplate;
    }

    public boolean isGif() {
        return isGif;
    }

    public boolean isLocalPackage() {
        return isLocalPackage;
    }

    public void setDefaultImage(String defaultImage) {
        this.defaultImage = defaultImage;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGif(boolean gif) {
        isGif = gif;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLocalPackage(boolean localPackage) {
        isLocalPackage = localPackage;
    }

    public void setOwnStickerType(OwnStickerType ownStickerType) {
        this.ownStickerType = ownStickerType;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setTotalTemplate(int totalTemplate) {
        this.totalTemplate = totalTemplate;
    }

    public static final Parcelable.Creator<OwnStickerCategoryObject> CREATOR = new OwnStickerCategoryObjectCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageId);
        dest.writeString(this.link);
        dest.writeString(this.defaultImage);
        dest.writeString(this.description);
        // Each boolean becomes a byte of 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(this.isLocalPackage ? (byte) 1 : (byte) 0);
        // The enum is stored as its int code rather than by name, so reading depends on
        // fromTypeCode recognising each code that getTypeCode produces.
        dest.writeInt(this.ownStickerType.getTypeCode());
        dest.writeInt(this.totalTemplate);
        dest.writeInt(this.imageType);
        dest.writeByte(this.isGif ? (byte) 1 : (byte) 0);
    }

    /**
     * Restores the fields in the order writeToParcel wrote them: four strings, the local flag,
     * type code, template count, image type and GIF flag.
     */
    public OwnStickerCategoryObject(Parcel in) {
        this.packageId = in.readString();
        this.link = in.readString();
        this.defaultImage = in.readString();
        this.description = in.readString();
        this.isLocalPackage = in.readByte() != 0;
        this.ownStickerType = OwnStickerType.fromTypeCode(in.readInt());
        this.totalTemplate = in.readInt();
        this.imageType = in.readInt();
        this.isGif = in.readByte() != 0;
    }

}
