/*
 * Holds one call-log entry as public fields with getters and setters: its contact, out-call
 * billing data and server-sync state. It also lets Android pass the entry between components as a
 * Parcelable. writeToParcel and the Parcel constructor are a pair that write and read the same
 * values in the same order. Adding, removing or moving a field in one must be matched in the
 * other, or every later value is read from the wrong slot. Several nullable fields become sentinel
 * values on the way out, so a round trip does not always restore null.
 */
package com.valretia.zippie.entities;

import app.parcel.CallLogObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.enums.CallLogCallType;
import com.valretia.zippie.enums.CallLogEndType;
import com.valretia.zippie.enums.CallingType;
import com.valretia.zippie.enums.TypeOfCallSync;

import java.math.BigDecimal;

public class CallLogObject implements Parcelable {
	public int mID;
	public String mPhoneNumber;
	public String mDateCall;
	public int mDuration;
	public CallLogCallType mCallType;
	public CallLogEndType mEndCallType;
	public int mRead;
	public int mGroupId;
	public int mNumberCall;
	public boolean isCheck;
	public CallingType mCallingType;
	public String mCallRates;
	//RCSUserID
	public String mRcsUserId;
	//Phone Standard
	public String mPhoneStandard;
	public ContactObject mContactObject;
	//Zippiout Info
	public int mDurationZippiOutCall;
	/**
	 * Nullable; getBalanceZippiOutCall replaces null with zero on first read, and writeToParcel
	 * sends null as 0.
	 */
	public BigDecimal mBalanceZippiOutCall;
	public String mSeqLog;
	public String mZippiOutTokenCall;
	//Sync to server
	public boolean mIsSyncServer;
	public String IM;
	public String VM;
	public String WS;
	//video call flag
	public boolean mIsVideoCall;
	//SKU
	public String mSku;
	//Type Of Call Sync
	public TypeOfCallSync mTypeOfCallSync;

	// Call Log Name
	public String mCallLogName;

	public String mCallId;

	//result calling log to server
	public int mResultAddCallingLogToServer;

	public String mServerLogId;

	public String getServerLogId() {
		return mServerLogId;
	}

	public void setServerLogId(String mServerLogId) {
		this.mServerLogId = mServerLogId;
	}

	public String getIM() {
		return IM;
	}

	public void setIM(String iM) {
		this.IM = iM;
	}

	public String getVM() {
		return VM;
	}

	public void setVM(String vM) {
		this.VM = vM;
	}

	public String getWS() {
		return WS;
	}

	public void setWS(String wS) {
		this.WS = wS;
	}

	public boolean isVideoCall() {
		return mIsVideoCall;
	}

	public void setIsVideoCall(boolean isVideoCall) {
		this.mIsVideoCall = isVideoCall;
	}

	public void setDurationZippiOutCall(int mDurationZippiOutCall) {
		this.mDurationZippiOutCall = mDurationZippiOutCall;
	}

	public void setBalanceZippiOutCall(BigDecimal mBalanceZippiOutCall) {
		this.mBalanceZippiOutCall = mBalanceZippiOutCall;
	}

	public void setSeqLog(String mSeqLog) {
		this.mSeqLog = mSeqLog;
	}

	public void setZippiOutTokenCall(String mZippiOutTokenCall) {
		this.mZippiOutTokenCall = mZippiOutTokenCall;
	}

	public int getDurationZippiOutCall() {
		return mDurationZippiOutCall;
	}

	public BigDecimal getBalanceZippiOutCall() {
		// Lazily stores a zero BigDecimal when the field is null, so callers never receive null;
		// note that this read changes the object's state.
		if(mBalanceZippiOutCall == null){
			mBalanceZippiOutCall = new BigDecimal(0);
		}
		return mBalanceZippiOutCall;
	}

	public String getSeqLog() {
		return mSeqLog;
	}

	public String getZippiOutTokenCall() {
		return mZippiOutTokenCall;
	}

	public String getPhoneStandard() {
		return mPhoneStandard;
	}

	public void setPhoneStandard(String phoneStandard) {
		this.mPhoneStandard = phoneStandard;
	}

	public String getRcsUserId() {
		return mRcsUserId;
	}

	public void setRcsUserId(String RCSUserId) {
		this.mRcsUserId = RCSUserId;
	}

	public void setContactObject(ContactObject mContactObject) {
		this.mContactObject = mContactObject;
	}

	public String getCallRates() {
		return mCallRates;
	}

	public void setCallRates(String mCallRates) {
		this.mCallRates = mCallRates;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public int getNumberCall() {
		return mNumberCall;
	}

	public void setNumberCall(int nmberCall) {
		this.mNumberCall = nmberCall;
	}

	public String getPhoneNumber() {
		return mPhoneNumber;
	}

	public void setPhoneNumber(String mPhoneNumber) {
		this.mPhoneNumber = mPhoneNumber;
	}

	public int getDuration() {
		return mDuration;
	}

	public void setDuration(int duration) {
		this.mDuration = duration;
	}

	public int getIsRead() {
		return mRead;
	}

	public void setIsRead(int isRead) {
		this.mRead = isRead;
	}

	public int getGroupId() {
		return mGroupId;
	}

	public void setGroupId(int mGroupId) {
		this.mGroupId = mGroupId;
	}

	public CallLogCallType getCallType() {
		return mCallType;
	}

	public void setCallType(CallLogCallType mCallType) {
		this.mCallType = mCallType;
	}

	public CallLogEndType getEndCallType() {
		return mEndCallType;
	}


	public void setEndCallType(CallLogEndType mEndCallType) {
		this.mEndCallType = mEndCallType;
	}

	public String getDateCall() {
		return mDateCall;
	}

	public void setDateCall(String mDateCall) {
		this.mDateCall = mDateCall;
	}

	public int getID() {
		return mID;
	}

	public void setID(int id) {
		this.mID = id;
	}

	public CallingType getCallingType() {
		return mCallingType;
	}

	public void setCallingType(CallingType mCallingType) {
		this.mCallingType = mCallingType;
	}

	public ContactObject getContactObject() {
		return mContactObject;
	}

	public boolean isSyncServer() {
		return mIsSyncServer;
	}

	public void setIsSyncServer(boolean mIsSyncServer) {
		this.mIsSyncServer = mIsSyncServer;
	}

	public String getSku() {
		return mSku;
	}

	public void setSku(String sku) {
		this.mSku = sku;
	}

	public TypeOfCallSync getTypeOfCallSync() {
		return mTypeOfCallSync;
	}

	public void setTypeOfCallSync(TypeOfCallSync mTypeOfCallSync) {
		this.mTypeOfCallSync = mTypeOfCallSync;
	}

	public String getCallLogName() {
		return mCallLogName;
	}

	public void setCallLogName(String mCallLogName) {
		this.mCallLogName = mCallLogName;
	}

	public String getCallId() {
		return mCallId;
	}

	public void setCallId(String mCallId) {
		this.mCallId = mCallId;
	}

	public int getResultAddCallingLogToServer() {
		return mResultAddCallingLogToServer;
	}

	public void setResultAddCallingLogToServer(int mResultAddCallingLogToServer) {
		this.mResultAddCallingLogToServer = mResultAddCallingLogToServer;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the Parcel.
		return 0;
	}

	/**
	 * Leaves reference fields null, numbers at 0 and flags false; only getBalanceZippiOutCall
	 * replaces its default on read.
	 */
	public CallLogObject() {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mID);
		dest.writeString(mPhoneNumber);
		dest.writeString(mDateCall);
		dest.writeInt(mDuration);
		// A null call type is written as the UNKNOWN code, so after a round trip the field holds
		// whatever CallLogCallType.fromTypeCode returns for that code rather than null; the end
		// type on the next line works the same way.
		dest.writeInt((mCallType != null) ? mCallType.getTypeCode() : CallLogCallType.UNKNOWN.getTypeCode());
		dest.writeInt((mEndCallType != null) ? mEndCallType.getTypeCode() : CallLogEndType.UNKNOWN.getTypeCode());
		dest.writeInt(mRead);
		dest.writeInt(mGroupId);
		dest.writeInt(mNumberCall);
		// The calling type travels by constant name, with an empty string standing for null; the
		// reader restores it with valueOf.
		dest.writeString((mCallingType != null) ? mCallingType.name() : "");
		dest.writeString(mCallRates);
		dest.writeString(mRcsUserId);
		dest.writeString(mPhoneStandard);
		// A null contact is allowed here; the reader restores the nested object with
		// ContactObject's class loader.
		dest.writeParcelable(mContactObject, flags);
		dest.writeInt(mDurationZippiOutCall);
		// The balance crosses as a double, with null sent as 0. It is rebuilt with new
		// BigDecimal(double), so its scale comes from the double rather than the original value:
		// 2.50 returns as 2.5.
		dest.writeDouble((mBalanceZippiOutCall != null) ? mBalanceZippiOutCall.doubleValue() : 0);
		dest.writeString(mSeqLog);
		dest.writeString(mZippiOutTokenCall);
		// Booleans in int slots are sent as 1 or 0, and the reader treats only 1 as true.
		dest.writeInt(mIsSyncServer ? 1 : 0);
		dest.writeString(IM);
		dest.writeString(VM);
		dest.writeString(WS);
		dest.writeInt(isCheck ? 1 : 0);
		// The video flag alone travels as the text true or false and is restored by
		// Boolean.parseBoolean.
		dest.writeString(Boolean.toString(mIsVideoCall));
		// A null SKU is written as an empty string, so it comes back empty, not null.
		dest.writeString((mSku != null) ? mSku : "");
		dest.writeString(mTypeOfCallSync != null ? mTypeOfCallSync.name() : "");
		dest.writeString(mCallLogName);
		dest.writeString(mCallId);
		dest.writeInt(mResultAddCallingLogToServer);
		dest.writeString(mServerLogId);
	}

	/**
	 * Each read consumes the next slot, so this order must match writeToParcel exactly.
	 */
	public CallLogObject(Parcel in) {
		mID = in.readInt();
		mPhoneNumber = in.readString();
		mDateCall = in.readString();
		mDuration = in.readInt();
		mCallType = CallLogCallType.fromTypeCode(in.readInt());
		mEndCallType = CallLogEndType.fromTypeCode(in.readInt());
		mRead = in.readInt();
		mGroupId = in.readInt();
		mNumberCall = in.readInt();
		String callingType = in.readString();
		// An empty name means the writer had null; any other text must be an exact CallingType
		// constant name, or valueOf throws IllegalArgumentException.
		mCallingType = (callingType.length() > 0) ? CallingType.valueOf(callingType) : null;
		mCallRates = in.readString();
		mRcsUserId = in.readString();
		mPhoneStandard = in.readString();
		mContactObject = in.readParcelable(ContactObject.class.getClassLoader());
		mDurationZippiOutCall = in.readInt();
		mBalanceZippiOutCall = new BigDecimal(in.readDouble());
		mSeqLog = in.readString();
		mZippiOutTokenCall = in.readString();
		mIsSyncServer = (in.readInt() == 1);
		IM = in.readString();
		VM = in.readString();
		WS = in.readString();
		isCheck = (in.readInt() == 1);
		mIsVideoCall = Boolean.parseBoolean(in.readString());
		mSku = in.readString();
		String typeOfCallSync = in.readString();
		// Uses the same empty-string-for-null convention as the calling type.
		mTypeOfCallSync = (typeOfCallSync.length() > 0) ? TypeOfCallSync.valueOf(typeOfCallSync) : null;
		mCallLogName = in.readString();
		mCallId = in.readString();
		mResultAddCallingLogToServer = in.readInt();
		mServerLogId = in.readString();
	}

	/**
	 * Android finds this static field by name to rebuild instances from a Parcel; it holds a
	 * CallLogObjectCreator.
	 */
	public static final Parcelable.Creator<CallLogObject> CREATOR = new CallLogObjectCreator();
}
