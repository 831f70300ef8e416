/*
 * Holds one raffle history response: Gson fills the public fields from the JSON keys in the
 * annotations, and the Parcelable methods carry the same fields between Android components. A
 * Parcel is read back by position, so writeToParcel and the Parcel constructor must keep the same
 * field order. The promo list is nested as RaffleTicketRuleObject entries, each written and read
 * through that type's own CREATOR.
 */
package com.valretia.zippie.entities;

import app.parcel.RaffleHistoryObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RaffleHistoryObject extends BaseObject {

    @SerializedName("TotalRecord")
    public int mTotalRecord;

    @SerializedName("ListPromo")
    public List<RaffleTicketRuleObject> mListPromo;

    @SerializedName("RaffleDescription")
    public String mRaffleDescription;

    @SerializedName("RaffleName")
    public String mRaffleName;

    @SerializedName("AccountTickets")
    public int mAccountTickets;

    @SerializedName("Code")
    public int mCode;

    @SerializedName("CurrentTime")
    public String mCurrentTime;

    @SerializedName("InternalMessage")
    public String mInternalMessage;

    @SerializedName("Message")
    public String mMessage;

    public RaffleHistoryObject() {
    }


    public int getAccountTickets() {
        return mAccountTickets;
    }

    public int getCode() {
        return mCode;
    }

    public String getCurrentTime() {
        return mCurrentTime;
    }

    public String getInternalMessage() {
        return mInternalMessage;
    }

    public List<RaffleTicketRuleObject> getListPromo() {
        return mListPromo;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getRaffleDescription() {
        return mRaffleDescription;
    }

    public String getRaffleName() {
        return mRaffleName;
    }

    /**
     * The getter and setter keep the m prefix in their names, so callers must use getmTotalRecord
     * and setmTotalRecord as spelled.
     */
    public int getmTotalRecord() {
        return mTotalRecord;
    }

    public void setAccountTickets(int accountTickets) {
        mAccountTickets = accountTickets;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public void setCurrentTime(String currentTime) {
        mCurrentTime = currentTime;
    }

    public void setInternalMessage(String internalMessage) {
        mInternalMessage = internalMessage;
    }

    public void setListPromo(List<RaffleTicketRuleObject> listPromo) {
        mListPromo = listPromo;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setRaffleDescription(String raffleDescription) {
        mRaffleDescription = raffleDescription;
    }

    public void setRaffleName(String raffleName) {
        mRaffleName = raffleName;
    }

    public void setmTotalRecord(int totalRecord) {
        mTotalRecord = totalRecord;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(mAccountTickets);
        parcel.writeInt(mTotalRecord);

        // Replaces the null list on this object itself, so after parceling, getListPromo on the
        // sender returns an empty list instead of null.
        if (mListPromo == null) {
            mListPromo = new ArrayList<>();
        }
        parcel.writeTypedList(mListPromo);

        parcel.writeString(mRaffleDescription);
        parcel.writeString(mRaffleName);
        parcel.writeInt(mCode);
        parcel.writeString(mInternalMessage);
        parcel.writeString(mMessage);
        parcel.writeString(mCurrentTime);
    }

    /**
     * The Parcelable framework looks up this static field by name to rebuild instances from a
     * Parcel.
     */
    public static final Parcelable.Creator<RaffleHistoryObject> CREATOR =
            new RaffleHistoryObjectCreator();

    /**
     * Reads in exactly the order writeToParcel wrote: account tickets, total records, the promo
     * list, description, name, code, internal message, message, then current time.
     */
    public RaffleHistoryObject(Parcel in) {
        mAccountTickets = in.readInt();
        mTotalRecord = in.readInt();

        // The field has no initializer, so it is still null here and a fresh list is always made
        // before readTypedList fills it.
        if (mListPromo == null) {
            mListPromo = new ArrayList<>();
        }
        in.readTypedList(mListPromo, RaffleTicketRuleObject.CREATOR);

        mRaffleDescription = in.readString();
        mRaffleName = in.readString();
        mCode = in.readInt();
        mInternalMessage = in.readString();
        mMessage = in.readString();
        mCurrentTime = in.readString();
    }
}
