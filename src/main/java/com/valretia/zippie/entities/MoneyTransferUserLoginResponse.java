/*
 * Holds a login token and a list of receipt-mode objects from a money-transfer login response.
 * Parcelling appends the token and then the receipt-mode list after the parent's data, and the
 * parcel constructor reads them back in that order after super(in).
 * MoneyTransferUICReceiptModeObject.CREATOR rebuilds each list element.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferUserLoginResponseCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MoneyTransferUserLoginResponse extends BaseMoneyTransferResponseObject {

    @SerializedName("token")
    public String mToken;
    @SerializedName("uicReceiptMode ")
    public List<MoneyTransferUICReceiptModeObject> mUICReceiptMode;

    public String getToken() {
        return mToken;
    }

    public List<MoneyTransferUICReceiptModeObject> getUICReceiptMode() {
        return mUICReceiptMode;
    }

    public void setToken(String _token) {
        mToken = _token;
    }

    public void setUICReceiptMode(List<MoneyTransferUICReceiptModeObject> _LUICReceiptMode) {
        mUICReceiptMode = _LUICReceiptMode;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // A null or empty token is written as "" and comes back as an empty string, not null.
        out.writeString(TextUtils.isEmpty(mToken) ? "" : mToken);
        // A null list is replaced by an empty one on the object itself before writing, so the
        // field is non-null after this call.
        if (mUICReceiptMode == null)
            mUICReceiptMode = new ArrayList<>();
        out.writeTypedList(mUICReceiptMode);
    }

    public static final Parcelable.Creator<MoneyTransferUserLoginResponse> CREATOR = new MoneyTransferUserLoginResponseCreator();

    public MoneyTransferUserLoginResponse(Parcel in, MoneyTransferUserLoginResponseCreator creator) {
        this(in);
    }

    public MoneyTransferUserLoginResponse(Parcel in) {
        super(in);
        try {
            // Any read exception is printed and swallowed. If reading the token fails, the list is
            // never created and stays null.
            mToken = in.readString();
            if (mUICReceiptMode == null)
                mUICReceiptMode = new ArrayList<>();
            // Each element is rebuilt through the receipt-mode class's CREATOR, which must match
            // the writeTypedList call in writeToParcel.
            in.readTypedList(mUICReceiptMode, MoneyTransferUICReceiptModeObject.CREATOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
