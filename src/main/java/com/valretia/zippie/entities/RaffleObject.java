/*
 * Adds a previous-raffle flag and a ticket count to the promo advertising data. Gson reads both
 * from JSON, and they are written to a Parcel in a fixed order: the flag first, then the count.
 */
package com.valretia.zippie.entities;

import app.parcel.RaffleObjectParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RaffleObject extends PromoProductAdvertisingObject {

    @SerializedName("HasPreviousRaffle")
    public boolean mHasPreviousRaffle;

    @SerializedName("RaffleTickets")
    public Integer mRaffleTickets;

    public RaffleObject(boolean hasPreviousRaffle, Integer raffleTickets) {
        mHasPreviousRaffle = hasPreviousRaffle;
        mRaffleTickets = raffleTickets;
    }

    public RaffleObject() {
    }

    public RaffleObject(Parcel parcel) {
        // The flag travels as an int, so only 1 reads back as true and any other value reads as
        // false.
        mHasPreviousRaffle = parcel.readInt() == 1;
        mRaffleTickets = (Integer) parcel.readValue(Integer.class.getClassLoader());
    }

    public Integer getRaffleTickets() {
        return mRaffleTickets;
    }

    public boolean isHasPreviousRaffle() {
        return mHasPreviousRaffle;
    }

    public void setHasPreviousRaffle(boolean hasPreviousRaffle) {
        mHasPreviousRaffle = hasPreviousRaffle;
    }

    public void setRaffleTickets(Integer raffleTickets) {
        mRaffleTickets = raffleTickets;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(mHasPreviousRaffle ? 1 : 0);
        // writeValue paired with readValue keeps a null ticket count null after the round trip.
        parcel.writeValue(mRaffleTickets);
    }

    public static final Parcelable.Creator<RaffleObject> CREATOR =
            new RaffleObjectParcelCreator();
}
