/*
 * Represents a money-transfer response that holds the list of destination countries found under
 * the countryCurrencies JSON key. Parcelling writes the base response data and then the country
 * list as a typed list. The Parcel constructor reads the base data first, then fills a list item
 * by item with the country type's CREATOR.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferCountriesCurrenciesResponseCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MoneyTransferCountriesCurrenciesResponse extends BaseMoneyTransferResponseObject {

    @SerializedName("countryCurrencies")
    public List<MoneyTransferCountryObject> mDestinationCountriesList;

    public MoneyTransferCountriesCurrenciesResponse() {}

    public List<MoneyTransferCountryObject> getDestinationCountriesList() {
        return mDestinationCountriesList;
    }

    public void setDestinationCountriesList(List<MoneyTransferCountryObject> destinationCountriesList) {
        mDestinationCountriesList = destinationCountriesList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null list is swapped for an empty one in the field before writing. A count of zero
        // goes out, and the reader ends with an empty list.
        if(mDestinationCountriesList == null){
            mDestinationCountriesList = new ArrayList<>();
        }
        dest.writeTypedList(mDestinationCountriesList);

    }

    /**
     * The creator parameter is not used, and this constructor only forwards to the one-argument
     * constructor.
     */
    public MoneyTransferCountriesCurrenciesResponse(Parcel in, MoneyTransferCountriesCurrenciesResponseCreator creator) {
        this(in);
    }

    public MoneyTransferCountriesCurrenciesResponse(Parcel in){
        super(in);
        try{
            // readTypedList fills an existing list, so one is created before the read.
            if(mDestinationCountriesList == null){
                mDestinationCountriesList = new ArrayList<>();
            }
            in.readTypedList(mDestinationCountriesList, MoneyTransferCountryObject.CREATOR);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public static final Parcelable.Creator<MoneyTransferCountriesCurrenciesResponse> CREATOR = new MoneyTransferCountriesCurrenciesResponseCreator();
}
