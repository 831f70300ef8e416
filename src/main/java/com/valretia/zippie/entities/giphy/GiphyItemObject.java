/*
 * Holds one item record that Gson fills from JSON, each @SerializedName key setting the matching
 * public field, and lets it travel between Android components as a Parcelable. Values arrive
 * through Gson, the setters or the Parcel constructor, and leave through the getters or
 * writeToParcel. writeToParcel and the Parcel constructor must handle the fifteen strings and the
 * nested images object in the same order, because a Parcel carries no field names.
 */
package com.valretia.zippie.entities.giphy;

import app.parcel.giphy.GiphyItemObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GiphyItemObject implements Parcelable {
    /**
     * Android looks this field up by name when unparcelling, so it must stay public, static, final
     * and named CREATOR.
     */
    public static final Creator<GiphyItemObject> CREATOR = new GiphyItemObjectCreator();

    @SerializedName("type")
    public String mType;
    @SerializedName("id")
    public String mId;
    @SerializedName("slug")
    public String mSlug;
    /**
     * The plain "url" key lands in mUrlInfo, not in mContentUrl, which comes from "content_url".
     */
    @SerializedName("url")
    public String mUrlInfo;
    /**
     * "bitly_gif_url" and "bitly_url" are separate keys: mUrlGiftBitly takes the first and
     * mUrlBitlyUrl the second, so swapping the annotations changes which link callers see.
     */
    @SerializedName("bitly_gif_url")
    public String mUrlGiftBitly;
    @SerializedName("bitly_url")
    public String mUrlBitlyUrl;
    @SerializedName("embed_url")
    public String mUrlEmbed;
    @SerializedName("username")
    public String mUserName;
    @SerializedName("source")
    public String mSource;
    @SerializedName("rating")
    public String mImageRating;
    @SerializedName("content_url")
    public String mContentUrl;
    @SerializedName("source_tld")
    public String mSourceTld;
    @SerializedName("source_post_url")
    public String mSourcePostUrl;
    /**
     * Dates stay as the raw JSON strings and nothing here parses them, so callers get whatever
     * format the source sent.
     */
    @SerializedName("import_datetime")
    public String mImportDate;
    @SerializedName("trending_datetime")
    public String mTrendingDate;
    /**
     * Gson builds this nested object from the "images" JSON object and leaves it null when that
     * key is absent.
     */
    @SerializedName("images")
    public GiphyGifImagesObject gifImages;


    /**
     * Gson uses a no-arg constructor when one exists; every field starts null until Gson or the
     * setters fill it.
     */
    public GiphyItemObject() {}

    public String getContentUrl() {
        return mContentUrl;
    }

    public GiphyGifImagesObject getGifImages() {
        return gifImages;
    }

    public String getId() {
        return mId;
    }

    public String getImageRating() {
        return mImageRating;
    }

    public String getImportDate() {
        return mImportDate;
    }

    public String getSlug() {
        return mSlug;
    }

    public String getSource() {
        return mSource;
    }

    public String getSourcePostUrl() {
        return mSourcePostUrl;
    }

    public String getSourceTld() {
        return mSourceTld;
    }

    public String getTrendingDate() {
        return mTrendingDate;
    }

    public String getType() {
        return mType;
    }

    public String getUrlBitlyUrl() {
        return mUrlBitlyUrl;
    }

    public String getUrlEmbed() {
        return mUrlEmbed;
    }

    public String getUrlGiftBitly() {
        return mUrlGiftBitly;
    }

    public String getUrlInfo() {
        return mUrlInfo;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setContentUrl(String contentUrl) {
        this.mContentUrl = contentUrl;
    }

    public void setGifImages(GiphyGifImagesObject gifImages) {
        this.gifImages = gifImages;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setImageRating(String imageRating) {
        this.mImageRating = imageRating;
    }

    public void setImportDate(String importDate) {
        this.mImportDate = importDate;
    }

    public void setSlug(String slug) {
        this.mSlug = slug;
    }

    public void setSource(String source) {
        this.mSource = source;
    }

    public void setSourcePostUrl(String sourcePostUrl) {
        this.mSourcePostUrl = sourcePostUrl;
    }

    public void setSourceTld(String sourceTld) {
        this.mSourceTld = sourceTld;
    }

    public void setTrendingDate(String trendingDate) {
        this.mTrendingDate = trendingDate;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public void setUrlBitlyUrl(String urlBitlyUrl) {
        this.mUrlBitlyUrl = urlBitlyUrl;
    }

    public void setUrlEmbed(String urlEmbed) {
        this.mUrlEmbed = urlEmbed;
    }

    public void setUrlGiftBitly(String urlGiftBitly) {
        this.mUrlGiftBitly = urlGiftBitly;
    }

    public void setUrlInfo(String urlInfo) {
        this.mUrlInfo = urlInfo;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }


    @Override
    public int describeContents() {
        // Returning 0 says the flattened form holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        // This write order is the contract with the Parcel constructor: each string is read back
        // by position, so a new field must go in at the same place in both methods. writeString
        // accepts null, and the matching readString returns null.
        out.writeString(mType);
        out.writeString(mId);
        out.writeString(mSlug);
        out.writeString(mUrlInfo);
        out.writeString(mUrlGiftBitly);
        out.writeString(mUrlBitlyUrl);
        out.writeString(mUrlEmbed);
        out.writeString(mUserName);
        out.writeString(mSource);
        out.writeString(mImageRating);
        out.writeString(mContentUrl);
        out.writeString(mSourceTld);
        out.writeString(mSourcePostUrl);
        out.writeString(mImportDate);
        out.writeString(mTrendingDate);
        // writeParcelable records the nested object's class name before its contents, and writes a
        // null marker when gifImages is null.
        out.writeParcelable(gifImages, flags);
    }

    /**
     * Rebuilds an instance from a Parcel made by writeToParcel, reading the fields in the order
     * they were written.
     */
    public GiphyItemObject(Parcel in) {
        mType = in.readString();
        mId = in.readString();
        mSlug = in.readString();
        mUrlInfo = in.readString();
        mUrlGiftBitly = in.readString();
        mUrlBitlyUrl = in.readString();
        mUrlEmbed = in.readString();
        mUserName = in.readString();
        mSource = in.readString();
        mImageRating = in.readString();
        mContentUrl = in.readString();
        mSourceTld = in.readString();
        mSourcePostUrl = in.readString();
        mImportDate = in.readString();
        mTrendingDate = in.readString();
        // The class loader lets readParcelable resolve the class name that writeParcelable stored;
        // a null written earlier comes back as null.
        gifImages = in.readParcelable(GiphyGifImagesObject.class.getClassLoader());
    }
}
