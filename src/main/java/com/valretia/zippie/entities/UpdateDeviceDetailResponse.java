/*
 * Extends ResponseResult with the IsChangeCountry flag. It parcels the flag after whatever the
 * superclass writes.
 */
package com.valretia.zippie.entities;

import app.parcel.UpdateDeviceDetailResponseCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UpdateDeviceDetailResponse extends ResponseResult {
    @SerializedName("IsChangeCountry")
    public boolean mCountryChange;

    public boolean isCountryChange() {
        return mCountryChange;
    }

    public void setCountryChange(boolean countryChange) {
        mCountryChange = countryChange;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The superclass data is written first, and the constructor calls super(parcel) before
        // reading the flag, so the two stay aligned.
        super.writeToParcel(parcel, i);
        parcel.writeInt(mCountryChange ? 1 : 0);
    }

    public UpdateDeviceDetailResponse() {
    }

    public UpdateDeviceDetailResponse(Parcel parcel) {
        super(parcel);
        // The flag is an int, and only 1 counts as true.
        this.mCountryChange = parcel.readInt() == 1;
    }

    public static final Parcelable.Creator<UpdateDeviceDetailResponse> CREATOR = new UpdateDeviceDetailResponseCreator();

    @Override
    public int describeContents() {
        return 0;
    }
}
