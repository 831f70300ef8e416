/*
 * Holds one promo entry of a raffle history: its name, description, ticket count, issued ticket
 * numbers and creation time. Gson fills it from JSON, and RaffleHistoryObject nests it in its own
 * parcel through CREATOR. writeToParcel and the Parcel constructor share one field order, which
 * must stay in step.
 */
package com.valretia.zippie.entities;

import app.parcel.RaffleTicketRuleObjectParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RaffleTicketRuleObject extends BaseObject {

    @SerializedName("Count")
    public Integer mCount;

    @SerializedName("Created")
    public String mCreated;

    @SerializedName("ListTicketNumber")
    public List<String> mListTicketNumber;


    @SerializedName("PromoDescription")
    public String mPromoDescription;

    @SerializedName("PromoName")
    public String mPromoName;

    public RaffleTicketRuleObject() {
    }

    public Integer getCount() {
        return mCount;
    }

    public String getCreated() {
        return mCreated;
    }

    public List<String> getListTicketNumber() {
        return mListTicketNumber;
    }

    public String getPromoDescription() {
        return mPromoDescription;
    }

    public String getPromoName() {
        return mPromoName;
    }

    public void setCount(Integer count) {
        mCount = count;
    }

    public void setCreated(String created) {
        mCreated = created;
    }

    public void setListTicketNumber(List<String> listTicketNumber) {
        mListTicketNumber = listTicketNumber;
    }

    public void setPromoDescription(String promoDescription) {
        mPromoDescription = promoDescription;
    }

    public void setPromoName(String promoName) {
        mPromoName = promoName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mPromoName);
        parcel.writeString(mPromoDescription);
        // A null count is written as 0, so after a round trip getCount returns 0 rather than null;
        // for example, count null gives writeInt(0), which the reader stores as mCount = 0.
        parcel.writeInt(mCount == null ? 0 : mCount);

        // Swaps a null list for an empty one on this object, so writeStringList always receives a
        // list.
        if (mListTicketNumber == null) {
            mListTicketNumber = new ArrayList<>();
        }
        parcel.writeStringList(mListTicketNumber);

        parcel.writeString(mCreated);
    }

    public static final Parcelable.Creator<RaffleTicketRuleObject> CREATOR =
            new RaffleTicketRuleObjectParcelCreator();

    public RaffleTicketRuleObject(Parcel in) {
        mPromoName = in.readString();
        mPromoDescription = in.readString();
        mCount = in.readInt();

        // The field starts null at construction, so a new list is always created here for
        // readStringList to fill.
        if (mListTicketNumber == null) {
            mListTicketNumber = new ArrayList<>();
        }
        in.readStringList(mListTicketNumber);

        mCreated = in.readString();
    }
}
