/*
 * Holds a phone number, country code, device id, password and two RCS credentials. Gson maps each
 * field to the capitalised JSON key named in its @SerializedName. The same six strings also travel
 * through an Android Parcel, written and read back in one fixed order, and a separate creator
 * class builds instances for CREATOR.
 */
package com.valretia.zippie.entities;

import app.parcel.VerificationCodeObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VerificationCodeObject implements Parcelable {
    @SerializedName("Phone")
    public String mPhone;
    @SerializedName("CountryCode")
    public String mCountryCode;
    @SerializedName("DeviceId")
    public String mDeviceId;
    @SerializedName("Password")
    public String mPassword;

    /**
     * The two RCS fields sit at the end of the parcel layout, so writeToParcel and the Parcel
     * constructor both handle them after the password.
     */
    @SerializedName("RCSUserId")
    public String mRcsUserId;
	@SerializedName("RCSPassword")
	public String mRcsPassword;

    public VerificationCodeObject() {

    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getPhone() {
        return mPhone;
    }

	public String getRcsPassword() {
		return mRcsPassword;
	}

	public String getmRcsUserId() {
		return mRcsUserId;
	}

    public void setCountryCode(String mCountryCode) {
        this.mCountryCode = mCountryCode;
    }

    public void setDeviceId(String mDeviceId) {
        this.mDeviceId = mDeviceId;
    }

    public void setPassword(String mPassword) {
        this.mPassword = mPassword;
    }

    public void setPhone(String mPhone) {
        this.mPhone = mPhone;
    }

	public void setRcsPassword(String mRcsPassword) {
		this.mRcsPassword = mRcsPassword;
	}

	public void setmRcsUserId(String mRcsUserId) {
		this.mRcsUserId = mRcsUserId;
	}

	@Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPhone);
        dest.writeString(mCountryCode);
        dest.writeString(mDeviceId);
        dest.writeString(mPassword);
	    dest.writeString(mRcsUserId);
	    dest.writeString(mRcsPassword);
    }

    public static final Parcelable.Creator<VerificationCodeObject> CREATOR = new VerificationCodeObjectCreator();

    /**
     * Reads the six strings in the same order writeToParcel writes them.
     */
    public VerificationCodeObject(Parcel in) {
        try {
            mPhone = in.readString();
            mCountryCode = in.readString();
            mDeviceId = in.readString();
            mPassword = in.readString();
	        mRcsUserId = in.readString();
	        mRcsPassword = in.readString();
        } catch (NullPointerException nu) {

        }
    }
}
