/*
 * Gathers the fields of an e-gift request, named for JSON by Gson keys, and moves them across
 * Android Parcels: front and back image URLs, product group code, balance, sender and receiver
 * ids, order id, two archive values, delivery date and timezone, and a list of per-group requests.
 * writeToParcel writes the eleven single fields and then the typed list, and the Parcel
 * constructor reads them back in that same order, using EgiftGroupRequest.CREATOR for each list
 * element. Balance and delivery date are kept as strings, so no number or date parsing happens
 * here.
 */
package com.valretia.zippie.entities;

import app.parcel.EgiftRequestCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EgiftRequest implements Parcelable {
    @SerializedName("FrontUrl")
    public String mFrontUrl;
    @SerializedName("BackUrl")
    public String mBackUrl;
    @SerializedName("ProductGroupCode")
    public String mProductGroupCode;
    @SerializedName("Balance")
    public String mBalance;
    @SerializedName("SenderId")
    public String mSenderId;
    @SerializedName("ReceiverId")
    public String mReceiverId;
    @SerializedName("OrderId")
    public String mOrderId;
    /**
     * Unlike the other fields this one has no m prefix; it is read through isArchived and written
     * through setArchived.
     */
    @SerializedName("IsArchived")
    public boolean IsArchived;
    /**
     * An int rather than a boolean; it is written with writeInt and kept separate from IsArchived.
     */
    @SerializedName("FilterArchived")
    public int mFilterArchived;
    @SerializedName("DeliveryDate")
    public String mDeliveryDate;
    @SerializedName("DeliveryTimezone")
    public String mDeliveryTimezone;
    @SerializedName("EgiftGroupRequest")
    public ArrayList<EgiftGroupRequest> mEgiftGroupRequests;

    public EgiftRequest() {

    }

    public String getBackUrl() {
        return this.mBackUrl;
    }

    public String getBalance() {
        return this.mBalance;
    }

    public String getDeliveryDate() {
        return this.mDeliveryDate;
    }

    public String getDeliveryTimezone() {
        return this.mDeliveryTimezone;
    }

    /**
     * Returns the stored list reference, so changes the caller makes show up in this request; the
     * field stays null until it is set or until the object is written to a Parcel.
     */
    public ArrayList<EgiftGroupRequest> getEgiftGroupRequests() {
        return this.mEgiftGroupRequests;
    }

    public int getFilterArchived() {
        return this.mFilterArchived;
    }

    public String getFrontUrl() {
        return this.mFrontUrl;
    }

    public String getOrderId() {
        return this.mOrderId;
    }

    public String getProductGroupCode() {
        return this.mProductGroupCode;
    }

    public String getReceiverId() {
        return this.mReceiverId;
    }

    public String getSenderId() {
        return this.mSenderId;
    }

    public boolean isArchived() {
        return this.IsArchived;
    }

    public void setArchived(boolean paramBoolean) {
        this.IsArchived = paramBoolean;
    }

    public void setBackUrl(String paramString) {
        this.mBackUrl = paramString;
    }

    public void setBalance(String paramString) {
        this.mBalance = paramString;
    }

    public void setDeliveryDate(String paramString) {
        this.mDeliveryDate = paramString;
    }

    public void setDeliveryTimezone(String paramString) {
        this.mDeliveryTimezone = paramString;
    }

    /**
     * Stores the caller's list reference as it is, without copying it.
     */
    public void setEgiftGroupRequests(ArrayList<EgiftGroupRequest> paramArrayList) {
        this.mEgiftGroupRequests = paramArrayList;
    }

    public void setFilterArchived(int paramInt) {
        this.mFilterArchived = paramInt;
    }

    public void setFrontUrl(String paramString) {
        this.mFrontUrl = paramString;
    }

    public void setOrderId(String paramString) {
        this.mOrderId = paramString;
    }

    public void setProductGroupCode(String paramString) {
        this.mProductGroupCode = paramString;
    }

    public void setReceiverId(String paramString) {
        this.mReceiverId = paramString;
    }

    public void setSenderId(String paramString) {
        this.mSenderId = paramString;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mFrontUrl);
        dest.writeString(this.mBackUrl);
        dest.writeString(this.mProductGroupCode);
        dest.writeString(this.mBalance);
        dest.writeString(this.mSenderId);
        dest.writeString(this.mReceiverId);
        dest.writeString(this.mOrderId);
        // The flag goes out as one byte, 1 for true and 0 for false, and is read back as true for
        // any non-zero byte.
        dest.writeByte(this.IsArchived ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mFilterArchived);
        dest.writeString(this.mDeliveryDate);
        dest.writeString(this.mDeliveryTimezone);
        // A null list is replaced in this object with an empty one before writing, so after
        // parcelling the getter returns an empty list instead of null, and a reader always finds a
        // list of zero or more entries.
        if (mEgiftGroupRequests == null) {
            this.mEgiftGroupRequests = new ArrayList<>();
        }
        dest.writeTypedList(this.mEgiftGroupRequests);
    }

    public static final Parcelable.Creator<EgiftRequest> CREATOR = new EgiftRequestCreator();

    public EgiftRequest(Parcel in) {
        this.mFrontUrl = in.readString();
        this.mBackUrl = in.readString();
        this.mProductGroupCode = in.readString();
        this.mBalance = in.readString();
        this.mSenderId = in.readString();
        this.mReceiverId = in.readString();
        this.mOrderId = in.readString();
        this.IsArchived = in.readByte() != 0;
        this.mFilterArchived = in.readInt();
        this.mDeliveryDate = in.readString();
        this.mDeliveryTimezone = in.readString();
        // On a newly built object the list field is always null at this point, so a new empty list
        // is always created here, and readTypedList then fills it with the entries that were
        // written.
        if (mEgiftGroupRequests == null) {
            this.mEgiftGroupRequests = new ArrayList<>();
        }
        in.readTypedList(this.mEgiftGroupRequests, EgiftGroupRequest.CREATOR);
    }

}
