/*
 * Holds one rendition of a Giphy image as Gson fills it from JSON: a URL, pixel width and height,
 * a byte size, and MP4 and WebP URLs, each with its own size. Instances also travel through
 * Android Parcels. writeToParcel and the Parcel constructor move the eight fields in one fixed
 * order, and CREATOR is how the framework rebuilds them. GiphyGifImagesObject holds many of these,
 * one per rendition key.
 */
package com.valretia.zippie.entities.giphy;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GiphyBaseGifImageObject implements Parcelable {

    @SerializedName("url")
    public String mUrl;

    @SerializedName("width")
    public int mWidth;

    @SerializedName("height")
    public int mHeight;

    /**
     * Sizes are longs, so byte counts past the int limit still fit, while widths and heights stay
     * ints.
     */
    @SerializedName("size")
    public long mSize;

    @SerializedName("mp4")
    public String mMp4Url;

    @SerializedName("mp4_size")
    public long mMp4FileSize;

    @SerializedName("webp")
    public String mWebpUrl;

    @SerializedName("webp_size")
    public long mWebpFileSize;

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    public long getMp4FileSize() {
        return mMp4FileSize;
    }

    public void setMp4FileSize(long mp4FileSize) {
        this.mMp4FileSize = mp4FileSize;
    }

    public String getMp4Url() {
        return mMp4Url;
    }

    public void setMp4Url(String mp4Url) {
        this.mMp4Url = mp4Url;
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        this.mSize = size;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public long getWebpFileSize() {
        return mWebpFileSize;
    }

    public void setWebpFileSize(long webpFileSize) {
        this.mWebpFileSize = webpFileSize;
    }

    public String getWebpUrl() {
        return mWebpUrl;
    }

    public void setWebpUrl(String webpUrl) {
        this.mWebpUrl = webpUrl;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public GiphyBaseGifImageObject() {
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form reports no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format. The constructor below must read the same types in the
        // same sequence, or every later field comes from the wrong slot. writeString accepts null,
        // so an absent URL round-trips as null.
        dest.writeString(this.mUrl);
        dest.writeInt(this.mWidth);
        dest.writeInt(this.mHeight);
        dest.writeLong(this.mSize);
        dest.writeString(this.mMp4Url);
        dest.writeLong(this.mMp4FileSize);
        dest.writeString(this.mWebpUrl);
        dest.writeLong(this.mWebpFileSize);
    }

    public GiphyBaseGifImageObject(Parcel in) {
        this.mUrl = in.readString();
        this.mWidth = in.readInt();
        this.mHeight = in.readInt();
        this.mSize = in.readLong();
        this.mMp4Url = in.readString();
        this.mMp4FileSize = in.readLong();
        this.mWebpUrl = in.readString();
        this.mWebpFileSize = in.readLong();
    }

    public static final Parcelable.Creator<GiphyBaseGifImageObject> CREATOR = new Parcelable.Creator<GiphyBaseGifImageObject>() {
        @Override
        public GiphyBaseGifImageObject createFromParcel(Parcel source) {
            return new GiphyBaseGifImageObject(source);
        }

        @Override
        public GiphyBaseGifImageObject[] newArray(int size) {
            return new GiphyBaseGifImageObject[size];
        }
    };

    @Override
    public String toString() {
        // Only url, width, height and size appear in the text; the MP4 and WebP fields are left
        // out.
        return "GifImage [url=" + mUrl + ", width=" + mWidth + ", height=" + mHeight + ", size=" + mSize
                + "]";
    }
}
