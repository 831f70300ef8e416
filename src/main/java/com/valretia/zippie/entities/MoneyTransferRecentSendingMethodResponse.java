/*
 * Wraps the list of recent sending method details in a money transfer response, with Gson mapping
 * the list from the JSON key RecentSendingMethod. On writing, the base class goes first and the
 * list follows. The Parcel constructor runs the base constructor and then reads the list, so both
 * sides keep that order.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferRecentSendingMethodResponseCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MoneyTransferRecentSendingMethodResponse extends BaseMoneyTransferResponseObject {

    public static final Parcelable.Creator<MoneyTransferRecentSendingMethodResponse> CREATOR = new MoneyTransferRecentSendingMethodResponseCreator();

    public MoneyTransferRecentSendingMethodResponse() {

    }

    // Used by the parcel creator.
    public MoneyTransferRecentSendingMethodResponse(Parcel in, MoneyTransferRecentSendingMethodResponseCreator creator) {
        this(in);
    }

    //region Setters & Getters

    public ArrayList<MoneyTransferSendingMethodDetailsObject> getRecentSendingMethod() {
        return mRecentSendingMethod;
    }

    public void setRecentSendingMethod(ArrayList<MoneyTransferSendingMethodDetailsObject> recentSendingMethod) {
        this.mRecentSendingMethod = recentSendingMethod;
    }

    //endregion

    //region Overriden Methods

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null list is replaced on this object by an empty one before writing, so the field
        // stays non-null after parcelling.
        if (mRecentSendingMethod == null) mRecentSendingMethod = new ArrayList<>();
        dest.writeTypedList(mRecentSendingMethod);
    }

    public MoneyTransferRecentSendingMethodResponse(Parcel in) {
        super(in);
        try {
            // The list must exist before readTypedList can add the read items to it.
            if (mRecentSendingMethod == null) mRecentSendingMethod = new ArrayList<>();
            in.readTypedList(mRecentSendingMethod, MoneyTransferSendingMethodDetailsObject.CREATOR);

        } catch (Exception e) {
            // Errors are only printed, and the list may be left empty or partly filled.
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    //endregion

    //region Fields

    @SerializedName("RecentSendingMethod")
    public ArrayList<MoneyTransferSendingMethodDetailsObject> mRecentSendingMethod;

    //endregion
}
