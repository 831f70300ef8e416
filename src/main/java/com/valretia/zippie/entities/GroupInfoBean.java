/*
 * Holds a group's identity and sharing data from a server reply: id, domain, raw code, QR code and
 * its URL, share link, message id, a revoke flag kept as a string, the current time as a long, and
 * a result code with message. writeToParcel and the Parcel constructor move the eleven fields in
 * one shared order that differs from declaration order.
 */
package com.valretia.zippie.entities;

import app.parcel.GroupInfoBeanCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GroupInfoBean implements Parcelable {

	@SerializedName("GroupId")
	public String	mGroupId;
	@SerializedName("GroupDomain")
	public String	mGroupDomain;
	@SerializedName("CodeRaw")
	public String	mCodeRaw;
	@SerializedName("QRCode")
	public String	mQRCode;
	/**
	 * The JSON key is QRCodeUrl while the field and its accessors say Link.
	 */
	@SerializedName("QRCodeUrl")
	public String	mQRCodeLink;
	@SerializedName("ShareLink")
	public String	mShareLink;
	@SerializedName("MessageId")
	public String	mMessageId;
	@SerializedName("IsRevoke")
	public String	mIsRevoke;
	@SerializedName("CurrentTime")
	public long	mCurrentTime;
	@SerializedName("Code")
	public int		mCode;
	@SerializedName("Message")
	public String	mMessage;

	

	public GroupInfoBean(Parcel in) {
		this.mGroupId = in.readString();
		this.mGroupDomain = in.readString();
		this.mCodeRaw = in.readString();
		// mIsRevoke is read fourth, ahead of the QR fields, matching its position in writeToParcel
		// rather than its declaration.
		this.mIsRevoke = in.readString();
		this.mQRCode = in.readString();
		this.mQRCodeLink = in.readString();
		this.mShareLink = in.readString();
		this.mMessageId = in.readString();
		// The long time and int code are read between the message id and the message, the same
		// spot writeToParcel uses; swapping readLong and readInt would garble both values.
		this.mCurrentTime = in.readLong();
		this.mCode = in.readInt();
		this.mMessage = in.readString();

	}

	public int getCode() {
		return mCode;
	}

	public String getCodeRaw() {
		return mCodeRaw;
	}

	public long getCurrentTime() {
		return mCurrentTime;
	}

	public String getGroupDomain() {
		return mGroupDomain;
	}

	public String getGroupId() {
		return mGroupId;
	}

	public String getIsRevoke() {
		return mIsRevoke;
	}

	public String getMessage() {
		return mMessage;
	}

	public String getMessageId() {
		return mMessageId;
	}

	public String getQRCode() {
		return mQRCode;
	}

	public String getQRCodeLink() {
		return mQRCodeLink;
	}

	public String getShareLink() {
		return mShareLink;
	}

	public void setCode(int code) {
		mCode = code;
	}

	public void setCodeRaw(String codeRaw) {
		mCodeRaw = codeRaw;
	}

	public void setCurrentTime(long currentTime) {
		mCurrentTime = currentTime;
	}

	public void setGroupDomain(String groupDomain) {
		mGroupDomain = groupDomain;
	}

	public void setGroupId(String groupId) {
		mGroupId = groupId;
	}

	public void setIsRevoke(String isRevoke) {
		mIsRevoke = isRevoke;
	}

	public void setMessage(String message) {
		mMessage = message;
	}

	public void setMessageId(String messageId) {
		mMessageId = messageId;
	}

	public void setQRCode(String qRCode) {
		mQRCode = qRCode;
	}

	public void setQRCodeLink(String qRCodeLink) {
		mQRCodeLink = qRCodeLink;
	}

	public void setShareLink(String shareLink) {
		mShareLink = shareLink;
	}

	public static final Parcelable.Creator<GroupInfoBean>	CREATOR	= new GroupInfoBeanCreator() ;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Strings are written as they are, so nulls round-trip as null; a new field must go at the
		// same position here and in the Parcel constructor.
		dest.writeString(this.mGroupId);
		dest.writeString(this.mGroupDomain);
		dest.writeString(this.mCodeRaw);
		dest.writeString(this.mIsRevoke);
		dest.writeString(this.mQRCode);
		dest.writeString(this.mQRCodeLink);
		dest.writeString(this.mShareLink);
		dest.writeString(this.mMessageId);
		dest.writeLong(this.mCurrentTime);
		dest.writeInt(this.mCode);
		dest.writeString(this.mMessage);

	}

	

}
