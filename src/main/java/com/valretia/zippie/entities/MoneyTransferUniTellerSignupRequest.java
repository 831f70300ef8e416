/*
 * Bundles a remitter personal-info object with SSN and IP address strings for a signup request,
 * using capitalized JSON keys. writeToParcel emits the personal-info object, then the SSN, then
 * the IP address. The parcel constructor reads the same three values after the parent constructor,
 * and the overload that takes a Creator forwards to it.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferUniTellerSignupRequestCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class MoneyTransferUniTellerSignupRequest extends BaseObject {

    @SerializedName ("RemitterPersonalInfo")
    public MoneyTransferRemitterPersonalInfoObject mMoneyTransferRemitterPersonalInfoObject;
    /**
     * Held as a plain string with no format check in this class.
     */
    @SerializedName ("SSN")
    public String mSSN;
    @SerializedName ("IpAddress")
    public String mIpAddress;

    public String getIpAddress () {
        return mIpAddress;
    }

    public MoneyTransferRemitterPersonalInfoObject getMoneyTransferRemitterPersonalInfoObject () {
        return mMoneyTransferRemitterPersonalInfoObject;
    }

    public String getSSN () {
        return mSSN;
    }

    public void setIpAddress (String _ipAddress) {
        mIpAddress = _ipAddress;
    }

    public void setMoneyTransferRemitterPersonalInfoObject (MoneyTransferRemitterPersonalInfoObject _moneyTransferRemitterPersonalInfoObject) {
        mMoneyTransferRemitterPersonalInfoObject = _moneyTransferRemitterPersonalInfoObject;
    }

    public void setSSN (String _SSN) {
        mSSN = _SSN;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeParcelable also records a null personal-info object, and readParcelable in the
        // constructor returns it as null.
        out.writeParcelable(mMoneyTransferRemitterPersonalInfoObject, flags);
        // An empty or null SSN or IP address is written as "" and reads back as an empty string,
        // not null.
        out.writeString(TextUtils.isEmpty(mSSN) ? "" : mSSN);
        out.writeString(TextUtils.isEmpty(mIpAddress) ? "" : mIpAddress);
    }

    public static final Parcelable.Creator<MoneyTransferUniTellerSignupRequest> CREATOR = new MoneyTransferUniTellerSignupRequestCreator();

    /**
     * The creator argument only selects this overload and is not used.
     */
    public MoneyTransferUniTellerSignupRequest(Parcel in, MoneyTransferUniTellerSignupRequestCreator creator) {
        this(in);
    }

    public MoneyTransferUniTellerSignupRequest(Parcel in) {
        super(in);
        // A failure part way through is printed and swallowed. Fields after the failing read stay
        // null, and the object is still returned.
        try {
            mMoneyTransferRemitterPersonalInfoObject = in.readParcelable(MoneyTransferRemitterPersonalInfoObject.class.getClassLoader());
            mSSN = in.readString();
            mIpAddress = in.readString();
        } catch (Exception e) {
            e.printStackTrace ();
        }
    }

    public MoneyTransferUniTellerSignupRequest () {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
