/*
 * Groups the renditions of one Giphy GIF into one object that Gson fills. Each rendition is a
 * GiphyBaseGifImageObject under a JSON key such as fixed_height, downsized or original. The
 * seventeen renditions cover fixed heights and widths, small variants, stills, downsized sizes,
 * the original and a looping one. For Parcels, writeToParcel stores each rendition with
 * writeParcelable, and the Parcel constructor reads them back in the identical sequence. Each one
 * is rebuilt through GiphyBaseGifImageObject's CREATOR, so the two lists act as the contract
 * between sender and receiver.
 */
package com.valretia.zippie.entities.giphy;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A field stays null when the JSON lacks its key. Null renditions survive Parcel round trips
 * because writeParcelable writes a null marker for them.
 */
public class GiphyGifImagesObject implements Parcelable {

    /**
     * The three fixed_height keys and the three fixed_width keys each map to a separate object.
     * Only the key names tie a rendition to its still form.
     */
    @SerializedName("fixed_height")
    public GiphyBaseGifImageObject mFixedHeight;

    @SerializedName("fixed_height_still")
    public GiphyBaseGifImageObject mFixedHeightStill;

    @SerializedName("fixed_height_downsampled")
    public GiphyBaseGifImageObject mFixedHeightDownsampled;

    @SerializedName("fixed_width")
    public GiphyBaseGifImageObject mFixedWidth;

    @SerializedName("fixed_width_still")
    public GiphyBaseGifImageObject mFixedWidthStill;

    @SerializedName("fixed_width_downsampled")
    public GiphyBaseGifImageObject mFixedWidthDownsampled;

    /**
     * The small variants are four separate keys, two for height and two for width, each paired
     * with a still form.
     */
    @SerializedName("fixed_height_small")
    public GiphyBaseGifImageObject mFixedHeightSmall;

    @SerializedName("fixed_height_small_still")
    public GiphyBaseGifImageObject mFixedHeightSmallStill;

    @SerializedName("fixed_width_small")
    public GiphyBaseGifImageObject mFixedWidthSmall;

    @SerializedName("fixed_width_small_still")
    public GiphyBaseGifImageObject mFixedWidthSmallStill;

    /**
     * Four downsized keys follow: plain, still, large and medium.
     */
    @SerializedName("downsized")
    public GiphyBaseGifImageObject mDownSized;

    @SerializedName("downsized_still")
    public GiphyBaseGifImageObject mDownSizedStill;

    @SerializedName("downsized_large")
    public GiphyBaseGifImageObject mDownSizedLarge;

    @SerializedName("downsized_medium")
    public GiphyBaseGifImageObject mDownSizedMedium;

    @SerializedName("original")
    public GiphyBaseGifImageObject mOriginal;

    @SerializedName("original_still")
    public GiphyBaseGifImageObject mOriginalStill;

    /**
     * The looping key maps to a whole GiphyBaseGifImageObject, not a String. Callers read its
     * mUrl, mMp4Url or mWebpUrl from the returned object.
     */
    @SerializedName("looping")
    public GiphyBaseGifImageObject mLoopMp4Url;

    /**
     * Getters and setters hand out and store references directly, so changing a returned object
     * changes the one held here.
     */
    public GiphyBaseGifImageObject getDownSized() {
        return mDownSized;
    }

    public GiphyBaseGifImageObject getDownSizedLarge() {
        return mDownSizedLarge;
    }

    public GiphyBaseGifImageObject getDownSizedStill() {
        return mDownSizedStill;
    }

    public GiphyBaseGifImageObject getFixedHeight() {
        return mFixedHeight;
    }

    public GiphyBaseGifImageObject getFixedHeightDownsampled() {
        return mFixedHeightDownsampled;
    }

    public GiphyBaseGifImageObject getFixedHeightSmall() {
        return mFixedHeightSmall;
    }

    public GiphyBaseGifImageObject getFixedHeightSmallStill() {
        return mFixedHeightSmallStill;
    }

    public GiphyBaseGifImageObject getFixedHeightStill() {
        return mFixedHeightStill;
    }

    public GiphyBaseGifImageObject getFixedWidth() {
        return mFixedWidth;
    }

    public GiphyBaseGifImageObject getFixedWidthDownsampled() {
        return mFixedWidthDownsampled;
    }

    public GiphyBaseGifImageObject getFixedWidthSmall() {
        return mFixedWidthSmall;
    }

    public GiphyBaseGifImageObject getFixedWidthSmallStill() {
        return mFixedWidthSmallStill;
    }

    public GiphyBaseGifImageObject getFixedWidthStill() {
        return mFixedWidthStill;
    }

    public GiphyBaseGifImageObject getLoopMp4Url() {
        return mLoopMp4Url;
    }

    public GiphyBaseGifImageObject getOriginal() {
        return mOriginal;
    }

    public GiphyBaseGifImageObject getOriginalStill() {
        return mOriginalStill;
    }

    /**
     * The m prefix is part of this accessor pair's names, unlike every other pair in the class, so
     * callers must use getmDownSizedMedium and setmDownSizedMedium.
     */
    public GiphyBaseGifImageObject getmDownSizedMedium() {
        return mDownSizedMedium;
    }

    public void setDownSized(GiphyBaseGifImageObject downSized) {
        this.mDownSized = downSized;
    }

    public void setDownSizedLarge(GiphyBaseGifImageObject downSizedLarge) {
        this.mDownSizedLarge = downSizedLarge;
    }

    public void setDownSizedStill(GiphyBaseGifImageObject downSizedStill) {
        this.mDownSizedStill = downSizedStill;
    }

    public void setFixedHeight(GiphyBaseGifImageObject fixedHeight) {
        this.mFixedHeight = fixedHeight;
    }

    public void setFixedHeightDownsampled(GiphyBaseGifImageObject fixedHeightDownsampled) {
        this.mFixedHeightDownsampled = fixedHeightDownsampled;
    }

    public void setFixedHeightSmall(GiphyBaseGifImageObject fixedHeightSmall) {
        this.mFixedHeightSmall = fixedHeightSmall;
    }

    public void setFixedHeightSmallStill(GiphyBaseGifImageObject fixedHeightSmallStill) {
        this.mFixedHeightSmallStill = fixedHeightSmallStill;
    }

    public void setFixedHeightStill(GiphyBaseGifImageObject fixedHeightStill) {
        this.mFixedHeightStill = fixedHeightStill;
    }

    public void setFixedWidth(GiphyBaseGifImageObject fixedWidth) {
        this.mFixedWidth = fixedWidth;
    }

    public void setFixedWidthDownsampled(GiphyBaseGifImageObject fixedWidthDownsampled) {
        this.mFixedWidthDownsampled = fixedWidthDownsampled;
    }

    public void setFixedWidthSmall(GiphyBaseGifImageObject fixedWidthSmall) {
        this.mFixedWidthSmall = fixedWidthSmall;
    }

    public void setFixedWidthSmallStill(GiphyBaseGifImageObject fixedWidthSmallStill) {
        this.mFixedWidthSmallStill = fixedWidthSmallStill;
    }

    public void setFixedWidthStill(GiphyBaseGifImageObject fixedWidthStill) {
        this.mFixedWidthStill = fixedWidthStill;
    }

    public void setLoopMp4Url(GiphyBaseGifImageObject loopMp4Url) {
        this.mLoopMp4Url = loopMp4Url;
    }

    public void setOriginal(GiphyBaseGifImageObject original) {
        this.mOriginal = original;
    }

    public void setOriginalStill(GiphyBaseGifImageObject originalStill) {
        this.mOriginalStill = originalStill;
    }

    public void setmDownSizedMedium(GiphyBaseGifImageObject mDownSizedMedium) {
        this.mDownSizedMedium = mDownSizedMedium;
    }

    public GiphyGifImagesObject() {
    }

    @Override
    public int describeContents() {
        // Zero means no special content flags are reported for this object or its nested
        // renditions.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each call writes the rendition's class name and, if the rendition is non-null, its eight
        // fields through its own writeToParcel. A null rendition costs only the null marker.
        dest.writeParcelable(this.mFixedHeight, flags);
        dest.writeParcelable(this.mFixedHeightStill, flags);
        dest.writeParcelable(this.mFixedHeightDownsampled, flags);
        dest.writeParcelable(this.mFixedWidth, flags);
        dest.writeParcelable(this.mFixedWidthStill, flags);
        dest.writeParcelable(this.mFixedWidthDownsampled, flags);
        dest.writeParcelable(this.mFixedHeightSmall, flags);
        dest.writeParcelable(this.mFixedHeightSmallStill, flags);
        dest.writeParcelable(this.mFixedWidthSmall, flags);
        dest.writeParcelable(this.mFixedWidthSmallStill, flags);
        dest.writeParcelable(this.mDownSized, flags);
        dest.writeParcelable(this.mDownSizedStill, flags);
        dest.writeParcelable(this.mDownSizedLarge, flags);
        dest.writeParcelable(this.mDownSizedMedium, flags);
        dest.writeParcelable(this.mOriginal, flags);
        dest.writeParcelable(this.mOriginalStill, flags);
        // All seventeen slots share one type, so writing them in a different order than the
        // constructor reads them fails silently. Each field would get the wrong rendition;
        // swapping the first two lines, for example, would put the fixed_height_still data into
        // mFixedHeight.
        dest.writeParcelable(this.mLoopMp4Url, flags);
    }

    public GiphyGifImagesObject(Parcel in) {
        // The class loader lets readParcelable resolve GiphyBaseGifImageObject from the name
        // stored in the parcel and call its CREATOR. The seventeen reads here match the seventeen
        // writes above one for one.
        this.mFixedHeight = in.readParcelable(GiphyBaseGifImageObject.class.getClassLoader());
        this.mFixedHeightStill = in.readParcelable(GiphyBaseGifImageObject.class.getClassLoader());
        this.mFixedHeightDownsampled = in.readParcelable(GiphyBaseGifImageObject.class.getClassLoader());
        this.mFixedWidth = in.readParcelable(GiphyBaseGifImageObject.class.getClassLoader());
        this.mFixedWidthStill = in.readParcelable(GiphyBaseGifImageObject.class.getClassLoader());
        this.mFixedWidthDownsampled = in.readParcelable(GiphyBaseGifImageObject.class.getClassLoader());
        this.mFixedHeightSmall = in.readParcelable(GiphyBaseGifImageObject.class.getClassLoader());
        this.mFixedHeightSmallStill = in.readParcelable(GiphyBaseGifImageObject.class.getClassLoader());
        this.mFixedWidthSmall = in.readParcelable(GiphyBaseGifImageObject.class.getClassLoader());
        this.mFixedWidthSmallStill = in.readParcelable(GiphyBaseGifImageObject.class.getClassLoader());
        this.mDownSized = in.readParcelable(GiphyBaseGifImageObject.class.getClassLoader());
        this.mDownSizedStill = in.readParcelable(GiphyBaseGifImageObject.class.getClassLoader());
        this.mDownSizedLarge = in.readParcelable(GiphyBaseGifImageObject.class.getClassLoader());
        this.mDownSizedMedium = in.readParcelable(GiphyBaseGifImageObject.class.getClassLoader());
        this.mOriginal = in.readParcelable(GiphyBaseGifImageObject.class.getClassLoader());
        this.mOriginalStill = in.readParcelable(GiphyBaseGifImageObject.class.getClassLoader());
        // A new rendition needs a field with its @SerializedName key. It must also be added here
        // and in writeToParcel, at the same position in both.
        this.mLoopMp4Url = in.readParcelable(GiphyBaseGifImageObject.class.getClassLoader());
    }

    /**
     * Android finds this field by name to rebuild instances. newArray only allocates the array and
     * leaves every slot null.
     */
    public static final Parcelable.Creator<GiphyGifImagesObject> CREATOR = new Parcelable.Creator<GiphyGifImagesObject>() {
        @Override
        public GiphyGifImagesObject createFromParcel(Parcel source) {
            return new GiphyGifImagesObject(source);
        }

        @Override
        public GiphyGifImagesObject[] newArray(int size) {
            return new GiphyGifImagesObject[size];
        }
    };
}
