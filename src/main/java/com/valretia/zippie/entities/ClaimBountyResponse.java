/*
 * Holds the server's reply to a bounty claim: a result code and messages, the claim's id, attempt
 * count, address, reward, status, email, claim code, display texts, and a transaction hash with
 * its URL. Gson fills each field from the JSON key in its annotation. The object then moves
 * through an Android Parcel as fourteen values in a fixed order, with ints and strings mixed, and
 * the Parcel constructor must read them back one for one.
 */
package com.valretia.zippie.entities;

import app.parcel.ClaimBountyResponseCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ClaimBountyResponse extends BaseObject {
	
	@SerializedName("Code")
	public int mCode;
	
	@SerializedName("Message")
	public String mMessage;
	
	@SerializedName("Id")
	public int mId;

	@SerializedName("Attempt")
	public int mAttempt;
	
	@SerializedName("Address")
	public String mAddress;

	@SerializedName("Reward")	
	public int mReward;

	@SerializedName("Status")
	public int mStatus;
	
	@SerializedName("Email")
	public String mEmail;

	@SerializedName("ClaimCode")
	public String mClaimCode;

	@SerializedName("InternalMessage")
	public String mInternalMessage;

	@SerializedName("DisplayStatus")
	public String mDisplayStatus;

	@SerializedName("Description")
	public String mDescription;

	@SerializedName("HashTx")
	public String mHashTx;
	
	@SerializedName("UrlHashTx")
	public String mUrlHashTx;
	public ClaimBountyResponse() {
		super();
	}
	
	/**
	 * The creator argument is ignored; construction goes through the single-argument Parcel
	 * constructor.
	 */
	public ClaimBountyResponse(Parcel in, ClaimBountyResponseCreator claimBountyResponseCreator) {
		this(in);
	}
	public String getAddress() {
		return mAddress;
	}
	
	public int getAttempt() {
		return mAttempt;
	}

	public String getClaimCode() {
		return mClaimCode;
	}

	public int getCode() {
		return mCode;
	}

	public String getDescription() {
		return mDescription;
	}

	public String getDisplayStatus() {
		return mDisplayStatus;
	}

	public String getEmail() {
		return mEmail;
	}

	public String getHashTx() {
		return mHashTx;
	}

	public int getId() {
		return mId;
	}

	public String getInternalMessage() {
		return mInternalMessage;
	}

	public String getMessage() {
		return mMessage;
	}

	public int getReward() {
		return mReward;
	}

	public int getStatus() {
		return mStatus;
	}
	
	public String getUrlHashTx() {
		return mUrlHashTx;
	}

	public void setAddress(String address) {
		mAddress = address;
	}
	
	public void setAttempt(int attempt) {
		mAttempt = attempt;
	}

	public void setClaimCode(String claimCode) {
		mClaimCode = claimCode;
	}

	public void setCode(int code) {
		mCode = code;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public void setDisplayStatus(String displayStatus) {
		mDisplayStatus = displayStatus;
	}

	public void setEmail(String email) {
		mEmail = email;
	}

	public void setHashTx(String hashTx) {
		mHashTx = hashTx;
	}

	public void setId(int id) {
		mId = id;
	}

	public void setInternalMessage(String internalMessage) {
		mInternalMessage = internalMessage;
	}

	public void setMessage(String message) {
		mMessage = message;
	}

	public void setReward(int reward) {
		mReward = reward;
	}

	public void setStatus(int status) {
		mStatus = status;
	}
	public void setUrlHashTx(String urlHashTx) {
		mUrlHashTx = urlHashTx;
	}
	@Override
	public int describeContents() {
		// Returns 0 because no file descriptor is among the written values.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is the wire format: int code, message, id, attempt, address, reward and
		// status, then seven strings from email to transaction URL. Each null or empty string is
		// written as "", so a round trip turns null into "". Any exception is caught and printed,
		// which can leave the Parcel holding only the values written before it.
		try {
			dest.writeInt(mCode);
			dest.writeString(TextUtils.isEmpty(mMessage)?"":mMessage);
			dest.writeInt(mId);
			dest.writeInt(mAttempt);
			dest.writeString(TextUtils.isEmpty(mAddress)?"":mAddress);
			dest.writeInt(mReward);
			dest.writeInt(mStatus);
			dest.writeString(TextUtils.isEmpty(mEmail)?"":mEmail);
			dest.writeString(TextUtils.isEmpty(mClaimCode)?"":mClaimCode);
			dest.writeString(TextUtils.isEmpty(mInternalMessage)?"":mInternalMessage);
			dest.writeString(TextUtils.isEmpty(mDisplayStatus)?"":mDisplayStatus);
			dest.writeString(TextUtils.isEmpty(mDescription)?"":mDescription);
			dest.writeString(TextUtils.isEmpty(mHashTx)?"":mHashTx);
			dest.writeString(TextUtils.isEmpty(mUrlHashTx)?"":mUrlHashTx);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static final Parcelable.Creator<ClaimBountyResponse> CREATOR = new ClaimBountyResponseCreator();
	
	public ClaimBountyResponse(Parcel in) {
		super(in);
		// Reads the fourteen values in the same order writeToParcel writes them. Reading a string
		// where an int was written, or the reverse, would misalign every later field. If an
		// exception is thrown, the trace is printed and the fields not yet read keep their
		// defaults, 0 or null.
		try {
			mCode = in.readInt();
			mMessage = in.readString();
			mId = in.readInt();
			mAttempt = in.readInt();
			mAddress = in.readString();
			mReward = in.readInt();
			mStatus = in.readInt();
			mEmail = in.readString();
			mClaimCode = in.readString();
			mInternalMessage = in.readString();
			mDisplayStatus = in.readString();
			mDescription = in.readString();
			mHashTx = in.readString();
			mUrlHashTx = in.readString();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
