/*
 * Holds a payment app's package name, display name, activity name and wallet type, and carries the
 * three strings across Android parcels. writeToParcel and the Parcel constructor must stay in
 * step: both handle package name first, then app name, then activity name. A field added to one
 * needs the same position in the other. CREATOR is the Parcelable.Creator that Android looks up to
 * rebuild instances.
 */
package com.valretia.zippie.entities;

import app.parcel.PaymentAppObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.enums.PaymentWaletType;

public class PaymentAppObject implements Parcelable {

    public String mAppName;

    public String mPackageName;

    public String mAppActivityName;

    public PaymentWaletType mPaymentWaletType;

    /**
     * Android finds this static field by name when unparceling, so it must stay public, static,
     * final and named CREATOR.
     */
    public static final Parcelable.Creator<PaymentAppObject> CREATOR =
            new PaymentAppObjectCreator();

    public PaymentAppObject() {

    }

    /**
     * The arguments come package name first and app name second, which differs from the order the
     * fields are declared in.
     */
    public PaymentAppObject(String packageName, String appName, String appActiveName, PaymentWaletType type) {
        mPackageName = packageName;
        mAppName = appName;
        mAppActivityName = appActiveName;
        mPaymentWaletType = type;
    }

    /**
     * Reads in exactly the order writeToParcel writes; any mismatch would shift every string into
     * the wrong field.
     */
    public PaymentAppObject(Parcel parcel) {
        mPackageName = parcel.readString();
        mAppName = parcel.readString();
        mAppActivityName = parcel.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mPackageName);
        parcel.writeString(mAppName);
        parcel.writeString(mAppActivityName);
    }

    public String getAppActivityName() {
        return mAppActivityName;
    }

    public void setAppActivityName(String mAppActivityName) {
        this.mAppActivityName = mAppActivityName;
    }

    public String getAppName() {
        return mAppName;
    }

    public void setAppName(String mAppName) {
        this.mAppName = mAppName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }

    public PaymentWaletType getPaymentWaletType() {
        return mPaymentWaletType;
    }

    public void setPaymentWaletType(PaymentWaletType mPaymentWaletType) {
        this.mPaymentWaletType = mPaymentWaletType;
    }
}
