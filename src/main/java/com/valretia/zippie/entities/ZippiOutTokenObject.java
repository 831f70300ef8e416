/*
 * Holds the token details from a call-setup reply: destination and source phone, source name and
 * IP, SIP address, SKU, token, DID and DID name, and a nested ExtraData object. Gson fills the
 * fields from the annotated keys. writeToParcel writes the nested object with writeParcelable and
 * writes every string with null or empty turned into "". The Parcel constructor reads them back in
 * the same order, so after a round trip the strings are never null. getExtraData creates the
 * nested object on first use.
 */
package com.valretia.zippie.entities;

import app.parcel.ZippiOutTokenObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ZippiOutTokenObject extends BaseObject {

    @SerializedName("DestinationPhone")
    public String mDestPhone;
    /**
     * A nested JSON object, read by Gson into an ExtraData instance.
     */
    @SerializedName("ExtraData")
    public ExtraData extraData;
    @SerializedName("SipIp")
    public String sipIp;
    @SerializedName("Sku")
    public String sku;
    @SerializedName("SourceIp")
    public String sourceIp;
    @SerializedName("SourceName")
    public String sourceName;
    @SerializedName("SourcePhone")
    public String sourcePhone;
    @SerializedName("Token")
    public String token;
    /**
     * mDid is set only by Gson or the Parcel constructor; this class gives it no setter.
     */
    @SerializedName("Did")
    public String mDid;
    @SerializedName("DidName")
    public String mDidName;

    public String getDid() {
        return mDid;
    }

    public String getDidName() {
        return mDidName;
    }

    public void setDestPhone(String destPhone) {

        mDestPhone = destPhone;
    }

    public void setDidName(String didName) {

        mDidName = didName;
    }

    /**
     * Creates and stores an empty ExtraData on first call, so it never returns null. Later calls
     * return that same instance, which writeToParcel then writes. If this getter is never called
     * and the JSON had no ExtraData, the field stays null and is written as null.
     */
    public ExtraData getExtraData() {
    if (extraData == null)
        extraData = new ExtraData();

    return extraData;
    }

    public String getmDestPhone() {
        return mDestPhone;
    }

    public void setExtraData(ExtraData extraData) {
        this.extraData = extraData;
    }

    /**
     * @return The sipIp
     */
    public String getSipIp() {
        return sipIp;
    }

    /**
     * @param sipIp The SipIp
     */
    public void setSipIp(String sipIp) {
        this.sipIp = sipIp;
    }

    /**
     * @return The sku
     */
    public String getSku() {
        return sku;
    }

    /**
     * @param sku The Sku
     */
    public void setSku(String sku) {
        this.sku = sku;
    }

    /**
     * @return The sourceIp
     */
    public String getSourceIp() {
        return sourceIp;
    }

    /**
     * @param sourceIp The SourceIp
     */
    public void setSourceIp(String sourceIp) {
        this.sourceIp = sourceIp;
    }

    /**
     * @return The sourceName
     */
    public String getSourceName() {
        return sourceName;
    }

    /**
     * @param sourceName The SourceName
     */
    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    /**
     * @return The sourcePhone
     */
    public String getSourcePhone() {
        return sourcePhone;
    }

    /**
     * @param sourcePhone The SourcePhone
     */
    public void setSourcePhone(String sourcePhone) {
        this.sourcePhone = sourcePhone;
    }

    /**
     * @return The token
     */
    public String getToken() {
        return token;
    }

    /**
     * @param token The Token
     */
    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order: destination phone, ExtraData, then eight strings. writeParcelable records the class
     * name before the object, and records null when extraData is null. Each string is written as
     * "" when null or empty.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(TextUtils.isEmpty(mDestPhone) ? "" : mDestPhone);
        parcel.writeParcelable(extraData, i);
        parcel.writeString(TextUtils.isEmpty(sipIp) ? "" : sipIp);
        parcel.writeString(TextUtils.isEmpty(sku) ? "" : sku);
        parcel.writeString(TextUtils.isEmpty(sourceIp) ? "" : sourceIp);
        parcel.writeString(TextUtils.isEmpty(sourceName) ? "" : sourceName);
        parcel.writeString(TextUtils.isEmpty(sourcePhone) ? "" : sourcePhone);
        parcel.writeString(TextUtils.isEmpty(token) ? "" : token);
        parcel.writeString(TextUtils.isEmpty(mDid) ? "" : mDid);
        parcel.writeString(TextUtils.isEmpty(mDidName) ? "" : mDidName);
    }

    public static final Parcelable.Creator<ZippiOutTokenObject> CREATOR = new ZippiOutTokenObjectCreator();

    public ZippiOutTokenObject(Parcel parcel) {
        try {
            mDestPhone = parcel.readString();
            // The ExtraData class loader is the one used to find its CREATOR. A null written above
            // comes back as null.
            extraData = parcel.readParcelable(ExtraData.class.getClassLoader());
            sipIp = parcel.readString();
            sku = parcel.readString();
            sourceIp = parcel.readString();
            sourceName = parcel.readString();
            sourcePhone = parcel.readString();
            token = parcel.readString();
            mDid = parcel.readString();
            mDidName = parcel.readString();

        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    public ZippiOutTokenObject() {
    }
}
