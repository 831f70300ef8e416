/*
 * Carries an unlimited-plan record (PIN, status, SKU, period, enabled flag, cycle, activation and
 * expiry dates, remaining and used minutes, a phone count and a list of BPhoneObject entries)
 * filled by Gson from the annotated keys. writeToParcel and the Parcel constructor walk these
 * fields in the same fixed order and end with the typed list, so adding or moving a field means
 * changing both. The list is read through BPhoneObject.CREATOR, which ties this class's parcel
 * format to BPhoneObject's own write order.
 */
package com.valretia.zippie.entities;

import app.parcel.AccountUnLimitedInfoObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AccountUnLimitedInfoObject implements Parcelable {
    @SerializedName("Pin")
    public String mPin;
    @SerializedName("Status")
    public String mStatus;
    @SerializedName("Sku")
    public String mSku;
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
    @SerializedName("BPhones")
    public List<BPhoneObject> mBPhones;

    public String getActivatedDate() {
        return mActivatedDate;
    }

    public List<BPhoneObject> getBPhones() {
        return mBPhones;
    }

    public String getCycle() {
        return mCycle;
    }

    public String getExpiredDate() {
        return mExpiredDate;
    }

    public int getPeriod() {
        return mPeriod;
    }

    public String getPin() {
        return mPin;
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
        this.mActivatedDate = activatedDate;
    }

    public void setBPhones(List<BPhoneObject> BPhones) {
        this.mBPhones = BPhones;
    }

    public void setCycle(String cycle) {
        this.mCycle = cycle;
    }

    public void setEnabled(boolean enabled) {
        this.mEnabled = enabled;
    }

    public void setExpiredDate(String expiredDate) {
        this.mExpiredDate = expiredDate;
    }

    public void setPeriod(int period) {
        this.mPeriod = period;
    }

    public void setPin(String pin) {
        this.mPin = pin;
    }

    public void setRemainMinutes(int remainMinutes) {
        this.mRemainMinutes = remainMinutes;
    }

    public void setSku(String sku) {
        this.mSku = sku;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public void setTotalBPhone(int totalBPhone) {
        this.mTotalBPhone = totalBPhone;
    }

    public void setUsageMinutes(int usageMinutes) {
        this.mUsageMinutes = usageMinutes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings are written as they are, so a null here reads back as null, unlike the classes
        // that substitute "".
        dest.writeString(this.mPin);
        dest.writeString(this.mStatus);
        dest.writeString(this.mSku);
        dest.writeInt(this.mPeriod);
        // The enabled flag goes out as 1 or 0, and the reader maps only 1 back to true.
        dest.writeInt(this.mEnabled ? 1 : 0);
        dest.writeString(this.mCycle);
        dest.writeString(this.mActivatedDate);
        dest.writeString(this.mExpiredDate);
        dest.writeInt(this.mRemainMinutes);
        dest.writeInt(this.mUsageMinutes);
        // mTotalBPhone is a separate field from the list and is not compared with mBPhones.size();
        // the two are parcelled independently.
        dest.writeInt(this.mTotalBPhone);

        // A null list is replaced by an empty ArrayList on this object itself, so calling
        // writeToParcel changes getBPhones() from null to an empty list; writeTypedList then
        // writes a size of 0 and no elements.
        if(mBPhones == null){
            mBPhones = new ArrayList<>();
        }
        dest.writeTypedList(mBPhones);
    }

    public static final Parcelable.Creator<AccountUnLimitedInfoObject> CREATOR = new AccountUnLimitedInfoObjectCreator();

    public AccountUnLimitedInfoObject() {

    }

    /**
     * Ignores the creator argument and delegates to the single-argument constructor.
     */
    public AccountUnLimitedInfoObject(Parcel in, AccountUnLimitedInfoObjectCreator creator) {
        this(in);
    }

    public AccountUnLimitedInfoObject(Parcel in) {
        try {
            this.mPin = in.readString();
            this.mStatus = in.readString();
            this.mSku = in.readString();
            this.mPeriod = in.readInt();
            this.mEnabled = in.readInt() == 1;
            this.mCycle = in.readString();
            this.mActivatedDate = in.readString();
            this.mExpiredDate = in.readString();
            this.mRemainMinutes = in.readInt();
            this.mUsageMinutes = in.readInt();
            this.mTotalBPhone = in.readInt();

            // Field initializers leave mBPhones null when this constructor starts, so this always
            // creates a fresh list for readTypedList to fill.
            if(mBPhones == null){
                mBPhones = new ArrayList<>();
            }
            in.readTypedList(mBPhones,BPhoneObject.CREATOR);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
