/*
 * Holds a partner code, cell phone, fax number and address, filled from JSON by Gson through the
 * SerializedName keys, and copies them to and from a Parcel. writeToParcel writes the three
 * strings, each as "" when null or empty, then the address. The Parcel constructor first passes
 * the parcel to the BaseObject constructor, then reads the same four values in the same order.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferPartnerCodeInfoObjectParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class MoneyTransferPartnerCodeInfoObject extends BaseObject {
    
    /**
     * Gson maps each JSON key named here onto the field below it, whatever the field is called.
     */
    @SerializedName("partnerCode")
    public String mPartnerCode;

    @SerializedName("cellPhone")
    public String mCellPhone;

    @SerializedName("faxNumber")
    public String mFaxNumber;

    @SerializedName("address")
    public MoneyTransferAddressObject mAddress;
    

    /**
     * getSourceMode and setSourceMode read and write mPartnerCode.
     */
    public String getSourceMode() {
        return mPartnerCode;
    }

    public void setSourceMode(String partnerCode) {
        mPartnerCode = partnerCode;
    }

    /**
     * getSource and setSource read and write mCellPhone.
     */
    public String getSource() {
        return mCellPhone;
    }

    public void setSource(String cellPhone) {
        mCellPhone = cellPhone;
    }

    public String getFaxNumber() {
        return mFaxNumber;
    }

    public void setFaxNumber(String faxNumber) {
        mFaxNumber = faxNumber;
    }

    public MoneyTransferAddressObject getAddress() {
        return mAddress;
    }

    public void setAddress(MoneyTransferAddressObject address) {
        mAddress = address;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(TextUtils.isEmpty(mPartnerCode) ? "" : mPartnerCode);
        dest.writeString(TextUtils.isEmpty(mCellPhone) ? "" : mCellPhone);
        dest.writeString(!TextUtils.isEmpty(mFaxNumber) ? mFaxNumber : "");
        dest.writeParcelable(mAddress, flags);
    }

    public MoneyTransferPartnerCodeInfoObject() {

    }

    public MoneyTransferPartnerCodeInfoObject(Parcel in, MoneyTransferPartnerCodeInfoObjectParcelCreator creator) {
        this(in);
    }

    /**
     * If a read throws, it is printed and the remaining fields stay null.
     */
    public MoneyTransferPartnerCodeInfoObject(Parcel in) {
        super(in);
        try {

            mPartnerCode = in.readString();
            mCellPhone = in.readString();
            mFaxNumber = in.readString();
            mAddress = in.readParcelable(MoneyTransferAddressObject.class.getClassLoader());

        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    public static final Parcelable.Creator<MoneyTransferPartnerCodeInfoObject> CREATOR = new MoneyTransferPartnerCodeInfoObjectParcelCreator();

}
