/*
 * Holds a list of states, each a country-with-currency entry, from a money-transfer response, and
 * lets it travel between Android components as a Parcelable. Gson fills the list from the JSON key
 * "state". writeToParcel writes the inherited base fields first and then the list. The Parcel
 * constructor reads them back in that same order, so a new field must be written and read at the
 * same position.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferCountryStatesResponseCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MoneyTransferCountryStatesResponse extends BaseMoneyTransferResponseObject{

    @SerializedName("state")
    public ArrayList<MoneyTransferCommonCountryWithCurrencyObject> mMoneyTransferCommonCountryWithCurrencyObject;

    public ArrayList<MoneyTransferCommonCountryWithCurrencyObject> getMoneyTransferCommonCountryWithCurrencyObject() {
        return mMoneyTransferCommonCountryWithCurrencyObject;
    }

    public void setMoneyTransferCommonCountryWithCurrencyObject(ArrayList<MoneyTransferCommonCountryWithCurrencyObject> moneyTransferCommonCountryWithCurrencyObject) {
        this.mMoneyTransferCommonCountryWithCurrencyObject = moneyTransferCommonCountryWithCurrencyObject;
    }

    /** Standard creator object using an instance of this class */
    public static final Parcelable.Creator<MoneyTransferCountryStatesResponse> CREATOR = new MoneyTransferCountryStatesResponseCreator();

    /** Save current object data to a parcel, so it can be recreated in the future
     *
     * */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);

        // A null list is replaced with an empty one before writing, which changes this object: the
        // getter then returns an empty list instead of null.
        if (mMoneyTransferCommonCountryWithCurrencyObject == null) mMoneyTransferCommonCountryWithCurrencyObject = new ArrayList<>();
        parcel.writeTypedList(mMoneyTransferCommonCountryWithCurrencyObject);
    }

    public MoneyTransferCountryStatesResponse(Parcel in, MoneyTransferCountryStatesResponseCreator creator) {
        // The creator argument is ignored; construction is delegated to the Parcel-only
        // constructor.
        this(in);
    }

    /** Recreates an object from it's parcelable representation
     *
     * */
    public MoneyTransferCountryStatesResponse(Parcel in) {
        super(in);

        try {
            // readTypedList fills a list the caller supplies, so one must exist first; on a newly
            // built object the field is always null here.
            if (mMoneyTransferCommonCountryWithCurrencyObject == null) mMoneyTransferCommonCountryWithCurrencyObject = new ArrayList<>();
            in.readTypedList(mMoneyTransferCommonCountryWithCurrencyObject, MoneyTransferCommonCountryWithCurrencyObject.CREATOR);
        }catch (Exception e){
            // A failed read is only logged; the object keeps an empty or partly filled list and
            // construction still succeeds.
            e.printStackTrace();
        }
    }

    public MoneyTransferCountryStatesResponse() {}

    @Override
    public int describeContents() {
        return 0;
    }
}
