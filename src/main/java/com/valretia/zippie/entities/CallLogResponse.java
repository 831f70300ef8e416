/*
 * Maps one call-log record from a server JSON reply through Gson, where each SerializedName gives
 * the JSON property a field is filled from. It also makes that record Parcelable so it can be
 * handed between Android components. writeToParcel and the Parcel constructor handle the same
 * fields in the same order, so a change to one must be mirrored in the other. Money amounts travel
 * as decimal strings and booleans as single bytes.
 */
package com.valretia.zippie.entities;

import app.parcel.CallLogResponseCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class CallLogResponse  implements Parcelable{
    @SerializedName("Created")
    public String mCreated;

    @SerializedName("TypeOfAction")
    public String mTypeOfAction;

    @SerializedName("TypeOpCall")
    public String mTypeOpCall;

    @SerializedName("Duration")
    public int mDuration;

    @SerializedName("DestAcctId")
    public String mDestAcctId;

    @SerializedName("DestPhone")
    public String mDestPhone;

    @SerializedName("DestName")
    public String mDestName;

    /**
     * Charge and balance stay null when the JSON lacks them; writeToParcel then sends them as the
     * text 0.
     */
    @SerializedName("Charge")
    public BigDecimal mCharge;

    @SerializedName("Balance")
    public BigDecimal mBalance;

    @SerializedName("ClientLogId")
    public String mClientLogId;

    @SerializedName("IsPending")
    public boolean mIsPending;

    @SerializedName("LogId")
    public String mLogId;

    /**
     * Filled from the JSON key IsReceived and read through isReceiver.
     */
    @SerializedName("IsReceived")
    public boolean mIsReceiver;

    @SerializedName("IsVideoCall")
    public boolean mIsVideoCall;

    @SerializedName("CallId")
    public String mCallId;

    @SerializedName("Domain")
    public String mDomain;

    public String getCreated() {
        return mCreated;
    }

    public void setCreated(String mCreated) {
        this.mCreated = mCreated;
    }

    public String getTypeOfAction() {
        return mTypeOfAction;
    }

    public void setTypeOfAction(String mTypeOfAction) {
        this.mTypeOfAction = mTypeOfAction;
    }

    public String getTypeOpCall() {
        return mTypeOpCall;
    }

    public void setTypeOpCall(String mTypeOpCall) {
        this.mTypeOpCall = mTypeOpCall;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int mDuration) {
        this.mDuration = mDuration;
    }

    public String getDestAcctId() {
        return mDestAcctId;
    }

    public void setDestAcctId(String mDestAcctId) {
        this.mDestAcctId = mDestAcctId;
    }

    public String getDestPhone() {
        return mDestPhone;
    }

    public void setDestPhone(String mDestPhone) {
        this.mDestPhone = mDestPhone;
    }

    public String getDestName() {
        return mDestName;
    }

    public void setDestName(String mDestName) {
        this.mDestName = mDestName;
    }

    public BigDecimal getCharge() {
        return mCharge;
    }

    public void setCharge(BigDecimal mCharge) {
        this.mCharge = mCharge;
    }

    public BigDecimal getBalance() {
        return mBalance;
    }

    public void setBalance(BigDecimal mBalance) {
        this.mBalance = mBalance;
    }

    public String getClientLogId() {
        return mClientLogId;
    }

    public void setClientLogId(String mClientLogId) {
        this.mClientLogId = mClientLogId;
    }

    public boolean isIsPending() {
        return mIsPending;
    }

    public void setIsPending(boolean mIsPending) {
        this.mIsPending = mIsPending;
    }

    public String getLogId() {
        return mLogId;
    }

    public boolean isReceiver() {
        return mIsReceiver;
    }

    public boolean isVideoCall() {
        return mIsVideoCall;
    }

    public String getCallId() {
        return mCallId;
    }

    public String getDomain() {
        return mDomain;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a mismatch shifts every later
     * value.
     */
    public CallLogResponse(Parcel in) {

        mCreated = in.readString();
        mTypeOfAction = in.readString();
        mTypeOpCall = in.readString();
        mDuration = in.readInt();
        mDestAcctId = in.readString();
        mDestPhone = in.readString();
        mDestName = in.readString();
        // Parses the decimal strings written by writeToParcel. A null amount therefore comes back
        // as zero instead of null, while a non-null amount keeps its value and scale, since
        // toString output is accepted by the String constructor.
        mCharge = new BigDecimal(in.readString());
        mBalance = new BigDecimal(in.readString());
        mClientLogId = in.readString();
        // Any nonzero byte counts as true; the writer only sends 1 or 0.
        mIsPending = in.readByte() != 0;
        mLogId = in.readString();
        mIsReceiver = in.readByte() != 0;
        mIsVideoCall = in.readByte() != 0;
        mCallId = in.readString();
        mDomain = in.readString();
    }
    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCreated);
        dest.writeString(mTypeOfAction);
        dest.writeString(mTypeOpCall);
        dest.writeInt(mDuration);
        dest.writeString(mDestAcctId);
        dest.writeString(mDestPhone);
        dest.writeString(mDestName);
        // Null amounts are written as 0 so that the reader's new BigDecimal(String) always gets
        // parseable text.
        if(mCharge!=null){
            dest.writeString(mCharge.toString());
        }else{
            dest.writeString("0");
        }
        if(mBalance!=null){
            dest.writeString(mBalance.toString());
        }else{
            dest.writeString("0");
        }
        dest.writeString(mClientLogId);
        dest.writeByte((byte) (mIsPending ? 1 : 0));
        dest.writeString(mLogId);
        dest.writeByte((byte) (mIsReceiver ? 1 : 0));
        dest.writeByte((byte) (mIsVideoCall ? 1 : 0));
        dest.writeString(mCallId);
        dest.writeString(mDomain);
    }

    /**
     * Android finds this static field by name to rebuild responses from a Parcel; it holds a
     * CallLogResponseCreator.
     */
    public static final Parcelable.Creator<CallLogResponse> CREATOR = new CallLogResponseCreator();
}
