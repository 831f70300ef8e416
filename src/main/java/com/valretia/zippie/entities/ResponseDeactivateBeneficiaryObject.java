/*
 * Models a beneficiary-deactivation response: a top-level error code plus a list of
 * per-beneficiary results, mapped from JSON by Gson through the SerializedName keys and passed
 * between components as a Parcel. writeToParcel writes the error code and then the typed list, and
 * the Parcel constructor reads them in that order using the element type's CREATOR.
 */
package com.valretia.zippie.entities;

import app.parcel.ResponseDeactivateBeneficiaryObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ResponseDeactivateBeneficiaryObject extends BaseObject {

    @SerializedName("errorCode")
    public MoneyTransferErrorCodeObject mErrorCode;

    @SerializedName("result")
    public List<ResponseDeactivateBeneficiaryResultObject> mResult;

    /**
     * ******************************** Getter & Setter ********************************
     */

    public MoneyTransferErrorCodeObject getErrorCode() {

        return mErrorCode;
    }

    public List<ResponseDeactivateBeneficiaryResultObject> getResult() {

        return mResult;
    }

    public void setErrorCode(MoneyTransferErrorCodeObject errorCode) {

        mErrorCode = errorCode;
    }

    public void setResult(List<ResponseDeactivateBeneficiaryResultObject> result) {

        mResult = result;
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

        dest.writeParcelable(this.mErrorCode, flags);
        // A null list is replaced with an empty one before writing, so this call changes the field
        // itself.
        if (mResult == null) {
            mResult = new ArrayList<ResponseDeactivateBeneficiaryResultObject>();
        }
        dest.writeTypedList(mResult);
    }

    public static final Parcelable.Creator<ResponseDeactivateBeneficiaryObject> CREATOR = new ResponseDeactivateBeneficiaryObjectCreator();

    public ResponseDeactivateBeneficiaryObject() {

        super();
    }

    public ResponseDeactivateBeneficiaryObject(Parcel source) {

        super(source);
        // If reading throws, the stack trace is printed and the object keeps whatever was read so
        // far, leaving the rest at defaults.
        try {
            this.mErrorCode = source.readParcelable(MoneyTransferErrorCodeObject.class.getClassLoader());
            // readTypedList fills an existing list, so one must exist first; on a freshly
            // constructed object the field is null at this point.
            if (mResult == null) {
                mResult = new ArrayList<ResponseDeactivateBeneficiaryResultObject>();
            }
            source.readTypedList(mResult, ResponseDeactivateBeneficiaryResultObject.CREATOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
