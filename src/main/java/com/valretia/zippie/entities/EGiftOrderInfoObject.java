/*
 * Maps a server reply about an e-gift order from JSON through Gson's SerializedName keys: a nested
 * order object, a numeric code, an internal message, a message and a current-time string. It also
 * moves the reply across Android Parcels. writeToParcel and the Parcel constructor share one field
 * order: order, code, internal message, message, current time.
 */
package com.valretia.zippie.entities;

import app.parcel.EGiftOrderInfoObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EGiftOrderInfoObject extends BaseObject {
    @SerializedName("Order")
    public OrderEgiftCardBeanObject mOrder;
    @SerializedName("Code")
    public int mCode;
    @SerializedName("InternalMessage")
    public String mInternalMessage;
    @SerializedName("Message")
    public String mMessage;
    @SerializedName("CurrentTime")
    public String mCurrentTime;


    public EGiftOrderInfoObject(Parcel in) {
        // readParcelable needs the nested type's class loader to rebuild the order; a null order
        // written by writeParcelable comes back as null.
        this.mOrder = (OrderEgiftCardBeanObject) in.readParcelable(OrderEgiftCardBeanObject.class.getClassLoader());
        this.mCode = in.readInt();
        this.mInternalMessage = in.readString();
        this.mMessage = in.readString();
        // The time stays a plain string here; nothing in this class parses it into a date.
        this.mCurrentTime = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The caller's flags are passed on, so the nested order is written under the same parcel
        // flags as this object.
        dest.writeParcelable(this.mOrder, flags);
        dest.writeInt(this.mCode);
        dest.writeString(this.mInternalMessage);
        dest.writeString(this.mMessage);
        dest.writeString(this.mCurrentTime);
    }

    public int getCode() {
        return this.mCode;
    }

    public String getCurrentTime() {
        return this.mCurrentTime;
    }

    public String getInternalMessage() {
        return this.mInternalMessage;
    }

    public String getMessage() {
        return this.mMessage;
    }

    public OrderEgiftCardBeanObject getOrder() {
        return this.mOrder;
    }

    public void setCode(int paramInt) {
        this.mCode = paramInt;
    }

    public void setCurrentTime(String paramString) {
        this.mCurrentTime = paramString;
    }

    public void setInternalMessage(String paramString) {
        this.mInternalMessage = paramString;
    }

    public void setMessage(String paramString) {
        this.mMessage = paramString;
    }

    public void setOrder(OrderEgiftCardBeanObject paramOrderBean) {
        this.mOrder = paramOrderBean;
    }

    /**
     * Android finds the creator for this type through this public static field, which must keep
     * the name CREATOR.
     */
    public static final Parcelable.Creator<EGiftOrderInfoObject> CREATOR = new EGiftOrderInfoObjectCreator();

}
