/*
 * Describes a settings background choice: id, name, image and thumbnail URLs, description and
 * category from JSON, plus two values without a SerializedName, a default flag and a drawable
 * resource id. All eight values pass through a Parcel in declaration order, with the flag sent as
 * 1 or 0.
 */
package com.valretia.zippie.entities;

import app.parcel.SettingBackgroundObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SettingBackgroundObject extends BaseObject {

    @SerializedName("Id")
    public String id;

    @SerializedName("Name")
    public String name;

    @SerializedName("ImageUrl")
    public String imageUrl;

    @SerializedName("ThumbnailUrl")
    public String thumbnailUrl;

    @SerializedName("Description")
    public String description;

    @SerializedName("Category")
    public String category;

    /**
     * Without a SerializedName, Gson matches this only to a JSON key spelled like the field; code
     * sets it through setDefaultBg.
     */
    public boolean isDefaultBg;

    /**
     * Holds 0, the int default, until a resource id is set.
     */
    public int draResourceId;

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public int getDraResourceId() {
        return draResourceId;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public boolean isDefaultBg() {
        return isDefaultBg;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDefaultBg(boolean defaultBg) {
        isDefaultBg = defaultBg;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDraResourceId(int draResourceId) {
        this.draResourceId = draResourceId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /** ---------- Parcelable Implementation ---------- **/

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.imageUrl);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.description);
        dest.writeString(this.category);
        // The flag is stored as an int and read back as true only when it equals 1.
        dest.writeInt(this.isDefaultBg ? 1 : 0);
        dest.writeInt(this.draResourceId);
    }

    public static final Parcelable.Creator<SettingBackgroundObject> CREATOR = new SettingBackgroundObjectCreator();

    /**
     * Starts with null strings, false and zero.
     */
    public SettingBackgroundObject() {
    }

    /**
     * Reads the six strings, the flag and the resource id in the exact order writeToParcel writes
     * them; the base class's Parcel constructor is not called here.
     */
    public SettingBackgroundObject(Parcel source) {
        this.id = source.readString();
        this.name = source.readString();
        this.imageUrl = source.readString();
        this.thumbnailUrl = source.readString();
        this.description = source.readString();
        this.category = source.readString();
        this.isDefaultBg = source.readInt() == 1;
        this.draResourceId = source.readInt();
    }
}
