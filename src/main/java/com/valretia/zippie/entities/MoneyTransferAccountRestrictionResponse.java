/*
 * Wraps the "Data" list of AccountRestrictionObject items from a JSON response and parcels it as a
 * typed list. Both the writer and the Parcel constructor replace a null list with an empty one, so
 * a response parcelled without data comes back with an empty list rather than null.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferAccountRestrictionResponseCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MoneyTransferAccountRestrictionResponse extends BaseObject {

    @SerializedName("Data")
    public List<AccountRestrictionObject> mListMoneyTransferAccountRestrictionObject;

    public static final Parcelable.Creator<MoneyTransferAccountRestrictionResponse> CREATOR = new MoneyTransferAccountRestrictionResponseCreator();

    public MoneyTransferAccountRestrictionResponse() {
    }

    public MoneyTransferAccountRestrictionResponse(Parcel in, MoneyTransferAccountRestrictionResponseCreator creator) {
        this(in);
    }

    public List<AccountRestrictionObject> getListMoneyTransferAccountRestrictionObject() {
        return mListMoneyTransferAccountRestrictionObject;
    }

    public void setListMoneyTransferAccountRestrictionObject(
            List<AccountRestrictionObject> listMoneyTransferAccountRestrictionObject) {
        mListMoneyTransferAccountRestrictionObject = listMoneyTransferAccountRestrictionObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if(mListMoneyTransferAccountRestrictionObject == null)
        {
            // The empty list is assigned to the field itself, not just written out. After
            // parcelling, the getter on this object returns an empty list instead of null.
            mListMoneyTransferAccountRestrictionObject = new ArrayList<>();
        }
        dest.writeTypedList(mListMoneyTransferAccountRestrictionObject);
    }

    public MoneyTransferAccountRestrictionResponse(Parcel in) {
        super(in);
        try {
            // readTypedList fills a list it is given, so a list is created first when the field is
            // null.
            if(mListMoneyTransferAccountRestrictionObject == null)
            {
                mListMoneyTransferAccountRestrictionObject = new ArrayList<>();
            }
            // Items are rebuilt with AccountRestrictionObject.CREATOR, which matches the element
            // type that writeTypedList wrote.
            in.readTypedList(mListMoneyTransferAccountRestrictionObject, AccountRestrictionObject.CREATOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
