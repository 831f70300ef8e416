/*
 * Bundles a contact, a country ISO code, an amount, a message, a receiving address, a send flag
 * and a ClaimBountyResponse, and moves them between components as an Android Parcel. writeToParcel
 * and the Parcel constructor must agree on one order: the contact, four strings, the send flag as
 * a byte, then the bounty response. A null contact or bounty object is written as a newly
 * constructed empty instance, and a null or empty string as "". A round trip therefore turns
 * missing values into empty ones rather than null.
 */
package com.valretia.zippie.entities;

import app.parcel.VodiXObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class VodiXObject implements Parcelable {
    public ContactObject      mContactObject;
    public String             mCountryIsoCode;
    public String             mAmount;
    public String             mMessage;
    public String             mVdxReCeivingAddress;
    /**
     * A boxed Boolean, so it stays null until setSend or the Parcel constructor assigns it.
     */
    public Boolean            isSend;
    public ClaimBountyResponse mClaimBountyResponse;

    public VodiXObject() {

    }

    public String getAmount() {
        return mAmount;
    }

    public ClaimBountyResponse getClaimBountyResponse() {
        return mClaimBountyResponse;
    }

    public ContactObject getContactObject() {
        return mContactObject;
    }

    public String getCountryIsoCode() {
        return mCountryIsoCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public Boolean getSend() {
        return isSend;
    }

    public String getVdxReCeivingAddress() {
        return mVdxReCeivingAddress;
    }

    public void setAmount(String amount) {
        mAmount = amount;
    }

    public void setClaimBountyResponse(ClaimBountyResponse claimBountyResponse) {
        mClaimBountyResponse = claimBountyResponse;
    }

    public void setContactObject(ContactObject contactObject) {
        mContactObject = contactObject;
    }

    public void setCountryIsoCode(String countryIsoCode) {
        mCountryIsoCode = countryIsoCode;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setSend(Boolean send) {
        isSend = send;
    }

    public void setVdxReCeivingAddress(String vdxReCeivingAddress) {
        mVdxReCeivingAddress = vdxReCeivingAddress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            // Writing an empty ContactObject instead of null means the reader always gets a
            // non-null ContactObject back in this slot.
            if (mContactObject != null) {
                dest.writeParcelable(mContactObject, 0);
            } else {
                dest.writeParcelable(new ContactObject(), 0);
            }
            dest.writeString(TextUtils.isEmpty(mCountryIsoCode) ? "" : mCountryIsoCode);
            dest.writeString(TextUtils.isEmpty(mAmount) ? "" : mAmount);
            dest.writeString(TextUtils.isEmpty(mMessage) ? "" : mMessage);
            dest.writeString(!TextUtils.isEmpty(mVdxReCeivingAddress) ? mVdxReCeivingAddress : "");
            // The flag goes out as one byte, 1 for true and 0 for false. The Parcel constructor
            // turns any non-zero byte back into true.
            dest.writeByte((byte) (isSend ? 1 : 0));
            if (mClaimBountyResponse != null) {
                dest.writeParcelable(mClaimBountyResponse, 0);
            } else {
                dest.writeParcelable(new ClaimBountyResponse(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final Parcelable.Creator<VodiXObject> CREATOR = new VodiXObjectCreator();

    public VodiXObject(Parcel in) {
        try {
            // Each nested Parcelable is read with its own class's loader, so the system can find
            // that class's CREATOR.
            mContactObject = in.readParcelable(ContactObject.class.getClassLoader());
            mCountryIsoCode = in.readString();
            mAmount = in.readString();
            mMessage = in.readString();
            mVdxReCeivingAddress = in.readString();
            isSend = in.readByte() != 0;
            mClaimBountyResponse = in.readParcelable(ClaimBountyResponse.class.getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
