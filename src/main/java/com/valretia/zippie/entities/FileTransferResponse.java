/*
 * Holds the reply to a file transfer as decoded from JSON: identifiers, link, thumbnail, file
 * name, a numeric code and a message. It crosses a Parcel as six strings, then one int, then a
 * seventh string, and the Parcel constructor reads them back in exactly that order.
 */
package com.valretia.zippie.entities;

import app.parcel.FileTransferResponseCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class FileTransferResponse extends BaseObject {

	@SerializedName("Id")
	public String		mId;
	@SerializedName("Cid")
	public String		mCid;
	@SerializedName("Link")
	public String		mLink;
	@SerializedName("Thumb")
	public String		mThumb;
	@SerializedName("FileName")
	public String		mFileName;
	@SerializedName("Code")
	public int			mCode;
	@SerializedName("Message")
	public String		mMessage;
	@SerializedName("PartId")
	public String		mPartId;

	public String getCid() {
		return mCid;
	}

	public int getCode() {
		return mCode;
	}

	public String getFileName() {
		return mFileName;
	}

	public String getId() {
		return mId;
	}

	public String getLink() {
		return mLink;
	}

	public String getMessage() {
		return mMessage;
	}

	public String getPartId() {
		return mPartId;
	}

	public String getThumb() {
		return mThumb;
	}

	public void setCid(String cid) {
		mCid = cid;
	}

	public void setCode(int code) {
		mCode = code;
	}

	public void setFileName(String fileName) {
		mFileName = fileName;
	}

	public void setId(String id) {
		mId = id;
	}

	public void setLink(String link) {
		mLink = link;
	}

	public void setMessage(String message) {
		mMessage = message;
	}

	public void setPartId(String partId) {
		mPartId = partId;
	}

	public void setThumb(String thumb) {
		mThumb = thumb;
	}

	public FileTransferResponse() {

	}

	public static final Parcelable.Creator<FileTransferResponse>	CREATOR	= new FileTransferResponseCreator() ;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {
		// Each null or empty string is written as "", so a parceled copy never has null string
		// fields even where the original did.
		dest.writeString(TextUtils.isEmpty(mId) ? "" : mId);
		dest.writeString(TextUtils.isEmpty(mCid) ? "" : mCid);
		// mPartId goes third here, not in field declaration order; the constructor's third read
		// has to stay in step with this position.
		dest.writeString(TextUtils.isEmpty(mPartId) ? "" : mPartId);
		dest.writeString(TextUtils.isEmpty(mFileName) ? "" : mFileName);
		dest.writeString(TextUtils.isEmpty(mLink) ? "" : mLink);
		dest.writeString(TextUtils.isEmpty(mThumb) ? "" : mThumb);

		// The int code sits between the thumbnail and the message, so inserting a field before it
		// shifts every later read.
		dest.writeInt(mCode);

		dest.writeString(TextUtils.isEmpty(mMessage) ? "" : mMessage);
	}

	public FileTransferResponse(Parcel source) {
		try {
			mId = source.readString();
			mCid = source.readString();
			mPartId = source.readString();
			mFileName = source.readString();
			mLink = source.readString();
			mThumb = source.readString();
			mCode = source.readInt();
			mMessage = source.readString();

		}
		catch (NullPointerException e) {

			// On a NullPointerException during reading the trace is printed and the later fields
			// keep their default values.
			e.printStackTrace();
		}
	}

}
