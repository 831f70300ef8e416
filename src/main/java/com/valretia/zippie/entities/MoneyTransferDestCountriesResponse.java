/*
 * Holds the list of destination countries from a money-transfer response and parcels it after the
 * inherited base fields. The list is written as a typed list and read back through
 * MoneyTransferCountryObject.CREATOR, in the same position on both sides.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferDestCountriesResponseCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MoneyTransferDestCountriesResponse extends BaseMoneyTransferResponseObject{


    /**
     * Filled by Gson from "destinationCountriesList"; null when the key is absent, until writing
     * or reading assigns an empty list.
     */
    @SerializedName("destinationCountriesList")
    public List<MoneyTransferCountryObject> mDestinationCountriesList;

    public List<MoneyTransferCountryObject> getDestinationCountriesList() {
        return mDestinationCountriesList;
    }

    public void setDestinationCountriesList(List<MoneyTransferCountryObject> destinationCountriesList) {
        this.mDestinationCountriesList = destinationCountriesList;
    }

    /** Standard creator object using an instance of this class */
    public static final Parcelable.Creator<MoneyTransferDestCountriesResponse> CREATOR = new MoneyTransferDestCountriesResponseCreator();

    /** Save current object data to a parcel, so it can be recreated in the future
     *
     * */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);

        // An empty list is stored in place of null, so writeTypedList records zero entries; the
        // object keeps that empty list afterwards.
        if (mDestinationCountriesList == null) mDestinationCountriesList = new ArrayList<>();
        parcel.writeTypedList(mDestinationCountriesList);
    }

    /** Recreates an object from it's parcelable representation
     *
     * */
    public MoneyTransferDestCountriesResponse(Parcel in) {
        super(in);

        try {
            // readTypedList needs an existing list to fill, so one is created first; on a new
            // object the field is always null at this point.
            if (mDestinationCountriesList == null) mDestinationCountriesList = new ArrayList<>();
            in.readTypedList(mDestinationCountriesList, MoneyTransferCountryObject.CREATOR);
        }catch (Exception e){
            // A failed read is only logged, and the list may be left empty or partly filled.
            e.printStackTrace();
        }

    }

    public MoneyTransferDestCountriesResponse() {}

    @Override
    public int describeContents() {
        return 0;
    }
}
