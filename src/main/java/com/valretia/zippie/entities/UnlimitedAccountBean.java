/*
 * An account record that Gson fills from JSON through the SerializedName keys, with a nested
 * product and a list of BPhone entries. It is also Parcelable. Code, Message and InternalMessage
 * are not written to or read from the parcel, so after a parcel round trip they are null. The
 * other fields go out in a fixed order that the Parcel constructor repeats.
 */
package com.valretia.zippie.entities;

import app.parcel.UnlimitedAccountBeanCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UnlimitedAccountBean implements Parcelable {
    @SerializedName("Pin")
    public String mPin;
    @SerializedName("Status")
    public String mStatus;
    @SerializedName("Code")
    public String mCode;
    @SerializedName("Message")
    public String mMessage;
    @SerializedName("InternalMessage")
    public String mInternalMessage;
    @SerializedName("Sku")
    public String mSku;
    /**
     * Numeric fields are primitives, so a key missing from the JSON leaves them at 0 (false for
     * Enabled).
     */
    @SerializedName("Period")
    public int mPeriod;
    @SerializedName("Enabled")
    public boolean mEnabled;
    @SerializedName("Cycle")
    public String mCycle;
    @SerializedName("ActivatedDate")
    public String mActivatedDate;
    @SerializedName("ExpiredDate")
    public String mExpiredDate;
    @SerializedName("RemainMinutes")
    public int mRemainMinutes;
    @SerializedName("UsageMinutes")
    public int mUsageMinutes;
    @SerializedName("TotalBPhone")
    public int mTotalBPhone;
    @SerializedName("Product")
    public ProductObject mProductObject;
    /**
     * May be null after Gson parsing if the JSON has no BPhones key.
     */
    @SerializedName("BPhones")
    public List<BPhoneObject> mBPhones;

    public UnlimitedAccountBean() {

    }

    public String getActivatedDate() {
        return mActivatedDate;
    }

    public List<BPhoneObject> getBPhones() {
        return mBPhones;
    }

    public String getCode() {
        return mCode;
    }

    public String getCycle() {
        return mCycle;
    }

    public String getExpiredDate() {
        return mExpiredDate;
    }

    public String getInternalMessage() {
        return mInternalMessage;
    }

    public String getMessage() {
        return mMessage;
    }

    public int getPeriod() {
        return mPeriod;
    }

    public String getPin() {
        return mPin;
    }

    public ProductObject getProductObject() {
        return mProductObject;
    }

    public int getRemainMinutes() {
        return mRemainMinutes;
    }

    public String getSku() {
        return mSku;
    }

    public String getStatus() {
        return mStatus;
    }

    public int getTotalBPhone() {
        return mTotalBPhone;
    }

    public int getUsageMinutes() {
        return mUsageMinutes;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setActivatedDate(String activatedDate) {
        mActivatedDate = activatedDate;
    }

    public void setBPhones(List<BPhoneObject> BPhones) {
        mBPhones = BPhones;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public void setCycle(String cycle) {
        mCycle = cycle;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setExpiredDate(String expiredDate) {
        mExpiredDate = expiredDate;
    }

    public void setInternalMessage(String internalMessage) {
        mInternalMessage = internalMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setPeriod(int period) {
        mPeriod = period;
    }

    public void setPin(String pin) {
        mPin = pin;
    }

    public void setProductObject(ProductObject productObject) {
        mProductObject = productObject;
    }

    public void setRemainMinutes(int remainMinutes) {
        mRemainMinutes = remainMinutes;
    }

    public void setSku(String sku) {
        mSku = sku;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public void setTotalBPhone(int totalBPhone) {
        mTotalBPhone = totalBPhone;
    }

    public void setUsageMinutes(int usageMinutes) {
        mUsageMinutes = usageMinutes;
    }


    public static final Parcelable.Creator<UnlimitedAccountBean> CREATOR = new UnlimitedAccountBeanCreator();

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mPin);
        parcel.writeString(mStatus);
        parcel.writeString(mSku);
        parcel.writeInt(mPeriod);
        // Enabled is written as an int, not a byte; the reader accepts only 1 as true.
        parcel.writeInt(mEnabled ? 1 : 0);
        parcel.writeString(mCycle);
        parcel.writeString(mActivatedDate);
        parcel.writeString(mExpiredDate);
        parcel.writeInt(mRemainMinutes);
        parcel.writeInt(mUsageMinutes);
        parcel.writeInt(mTotalBPhone);

        // null values are written as empty objects so the reader always finds them
        if (mBPhones != null) {
            // writeTypedList writes the element count and then each BPhoneObject through its own
            // writeToParcel.
            parcel.writeTypedList(mBPhones);
        } else {
            // After a round trip a null list comes back as an empty list, and a null product comes
            // back as a default ProductObject. The reader cannot tell these apart from real empty
            // values.
            parcel.writeTypedList(new ArrayList<BPhoneObject>());
        }

        if (mProductObject != null) {
            // Flags 0: no special write options are passed to the product.
            parcel.writeParcelable(mProductObject, 0);
        } else {
            parcel.writeParcelable(new ProductObject(), 0);
        }
    }

    /**
     * The creator argument is ignored; reading is delegated to the single-argument constructor.
     */
    public UnlimitedAccountBean(Parcel in, UnlimitedAccountBeanCreator creator) {
        this(in);
    }

    /**
     * Reads in the order writeToParcel wrote: Pin, Status, Sku, Period, Enabled, Cycle, the two
     * dates, the three counters, then the list and the product.
     */
    public UnlimitedAccountBean(Parcel parcel) {
        try {
            this.mPin = parcel.readString();
            this.mStatus = parcel.readString();
            this.mSku = parcel.readString();
            this.mPeriod = parcel.readInt();
            this.mEnabled = parcel.readInt() == 1;
            this.mCycle = parcel.readString();
            this.mActivatedDate = parcel.readString();
            this.mExpiredDate = parcel.readString();
            this.mRemainMinutes = parcel.readInt();
            this.mUsageMinutes = parcel.readInt();
            this.mTotalBPhone = parcel.readInt();
            // BPhoneObject.CREATOR rebuilds each element; it must match what writeTypedList wrote.
            this.mBPhones = parcel.createTypedArrayList(BPhoneObject.CREATOR);
            // ProductObject's class loader resolves the class name that writeParcelable stored
            // ahead of the product.
            this.mProductObject = parcel.readParcelable(ProductObject.class.getClassLoader());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
