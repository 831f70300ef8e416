/*
 * Wraps the list of phone rate entries found under the JSON key "Phones" and parcels it as a typed
 * list, so each element goes through PhoneRateObject's own parcel methods.
 */
package com.valretia.zippie.entities;

import app.parcel.PhoneRatesResponseCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PhoneRatesResponse implements Parcelable {
    @SerializedName("Phones")
    public ArrayList<PhoneRateObject> mPhoneRateObjects;

    public static final Parcelable.Creator<PhoneRatesResponse> CREATOR = new
            PhoneRatesResponseCreator();

    /**
     * Rebuilds the list with PhoneRateObject.CREATOR. A null list written by writeTypedList comes
     * back as null, not empty.
     */
    public PhoneRatesResponse(final Parcel in) {
        mPhoneRateObjects = in.createTypedArrayList(PhoneRateObject.CREATOR);
    }

    public ArrayList<PhoneRateObject> getPhoneRateObjects() {
        return mPhoneRateObjects;
    }

    public void setPhoneRateObjects(final ArrayList<PhoneRateObject> phoneRateObjects) {
        mPhoneRateObjects = phoneRateObjects;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Writes each element without its class name, so the read side must use the
        // PhoneRateObject creator.
        dest.writeTypedList(mPhoneRateObjects);
    }
}
