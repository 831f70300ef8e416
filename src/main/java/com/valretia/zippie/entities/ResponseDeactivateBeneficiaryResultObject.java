/*
 * Holds one beneficiary's outcome in a deactivation response: its numeric id and an error code
 * object, filled by Gson from the JSON keys and carried through a Parcel as an int followed by a
 * nested Parcelable.
 */
package com.valretia.zippie.entities;

import app.parcel.ResponseDeactivateBeneficiaryResultObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ResponseDeactivateBeneficiaryResultObject extends BaseObject {

    @SerializedName("beneficiaryId")
    public int mBeneficiaryId;

    @SerializedName("errorCode")
    public MoneyTransferErrorCodeObject mErrorCode;

    /**
     * ******************************** Getter & Setter ********************************
     */
    public int getBeneficiaryId() {

        return mBeneficiaryId;
    }

    public MoneyTransferErrorCodeObject getErrorCode() {

        return mErrorCode;
    }

    public void setBeneficiaryId(int beneficiaryId) {

        mBeneficiaryId = beneficiaryId;
    }

    public void setErrorCode(MoneyTransferErrorCodeObject errorCode) {

        mErrorCode = errorCode;
    }

    /**
     * Parcelable Implementation
     */

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The int goes first and the nested error code second; the Parcel constructor reads them
        // in the same order, and writeParcelable stores a null error code as a null marker that
        // readParcelable returns as null.
        dest.writeInt(this.mBeneficiaryId);
        dest.writeParcelable(this.mErrorCode, flags);
    }

    public static final Parcelable.Creator<ResponseDeactivateBeneficiaryResultObject> CREATOR = new ResponseDeactivateBeneficiaryResultObjectCreator();

    public ResponseDeactivateBeneficiaryResultObject() {

        super();
    }

    public ResponseDeactivateBeneficiaryResultObject(Parcel source) {

        super(source);
        // If reading throws, the stack trace is printed and swallowed, so the object keeps
        // whatever was read, with id 0 and a null error code as the defaults.
        try {
            mBeneficiaryId = source.readInt();
            this.mErrorCode = source.readParcelable(MoneyTransferErrorCodeObject.class.getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
