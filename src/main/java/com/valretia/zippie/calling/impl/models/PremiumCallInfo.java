/*
 * Describes a paid call: the base call id and type plus a product sku, an optional rate, a display
 * name and another PremiumCallInfo kept as detected call info. The parcel form holds the base
 * fields, the sku, the rate behind a presence flag and the nested detected info, and the parcel
 * constructor reads them back in that same order. Call categories such as unlimited or support are
 * derived from the base type rather than from stored flags.
 */
package com.valretia.zippie.calling.impl.models;

import app.call.parcel.PremiumCallInfoCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.valretia.zippie.calling.base.models.BaseCallInfo;
import com.valretia.zippie.enums.CallingType;

public class PremiumCallInfo extends BaseCallInfo {

    public static final Parcelable.Creator<PremiumCallInfo> CREATOR = new PremiumCallInfoCreator();
    public String mSku;
    public Double mRate;
    public String mCallingName;
    public PremiumCallInfo callInfoDetected;

    public PremiumCallInfo(String callId, CallingType callingType, String sku, @Nullable Double rate, @Nullable String callingName) {
        super(callId, callingType);
        mSku = sku;
        mRate = rate;
        mCallingName = callingName;
    }

    public PremiumCallInfo(Parcel in) {
        super(in);
        mSku = in.readString();
        // A double follows only when the flag is 1; for 0 no double is read and mRate stays null,
        // which keeps the read position aligned with what writeToParcel emitted.
        boolean hasRate = in.readInt() == 1;
        if (hasRate) {
            mRate = in.readDouble();
        }

        callInfoDetected = in.readParcelable(PremiumCallInfo.class.getClassLoader());
    }

    public PremiumCallInfo getCallInfoDetected() {
        return callInfoDetected;
    }

    public String getCallingName() {
        return mCallingName;
    }

    @Nullable
    public Double getRate() {
        return mRate;
    }

    @Nullable
    public String getSku() {
        return mSku;
    }

    /**
     * True for every calling type except FREE and VODI_OUT; for example, VODI_SUPPORT counts as
     * unlimited.
     */
    public boolean isUnlimitedCall() {
        return getType() != CallingType.FREE && getType() != CallingType.VODI_OUT;
    }

    public boolean isVodiSupport() {
        return getType() == CallingType.VODI_SUPPORT;
    }

    public void setCallInfoDetected(PremiumCallInfo callInfoDetected) {
        this.callInfoDetected = callInfoDetected;
    }

    public void setCallingName(String callingName) {
        mCallingName = callingName;
    }

    public void setRate(Double rate) {
        mRate = rate;
    }

    public void setSku(String sku) {
        this.mSku = sku;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mSku);
        // presence flag for the nullable rate
        if (mRate != null) {
            dest.writeInt(1);
            dest.writeDouble(mRate);
        } else {
            dest.writeInt(0);
        }
        // The nested info may be null: writeParcelable writes a null marker, and readParcelable
        // turns that marker back into null.
        dest.writeParcelable(callInfoDetected, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
