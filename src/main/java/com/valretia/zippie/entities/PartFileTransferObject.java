/*
 * Describes one split piece of a file transfer: the piece's file name, the mCID string, a slip
 * number, the split size and file position, plus upload and thumbnail flags and a thumbnail file
 * name. It can be parcelled, with null strings written as empty strings and booleans written as
 * int 1 or 0.
 */
package com.valretia.zippie.entities;

import app.parcel.PartFileTransferObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

public class PartFileTransferObject implements Parcelable {
	public PartFileTransferObject() {
		super();
	}

	public String mPartFileNameSlip;
	public String mCID;
	public int mPartFileSlip;
	public boolean isUpload;
	public int mSplitSize;
	public int mPositionFile;
	public int mCount;
	public boolean isThumb;

	/**
	 * Reads in the write order: name, mCID, slip number, upload flag, split size, position,
	 * thumbnail name, thumbnail flag. mThumbFileName sits between the position and the thumbnail
	 * flag even though it is declared further down.
	 */
	public PartFileTransferObject(Parcel in) {
		try {
			mPartFileNameSlip = in.readString();
			mCID = in.readString();
			mPartFileSlip = in.readInt();
			isUpload = (in.readInt() == 1) ? true : false;
			mSplitSize = in.readInt();
			mPositionFile = in.readInt();
			mThumbFileName = in.readString();
			isThumb = (in.readInt() == 1) ? true : false;

		} catch (NullPointerException e) {

		}
	}

	public String getCID() {
		return mCID;
	}

	public int getCount() {
		return mCount;
	}

	public String getPartFileNameSlip() {
		return mPartFileNameSlip;
	}

	public int getPartFileSlipID() {
		return mPartFileSlip;
	}

	public int getPositionFile() {
		return mPositionFile;
	}

	public int getSplitSize() {
		return mSplitSize;
	}

	public String getThumbFileName() {
		return mThumbFileName;
	}

	public boolean isThumb() {
		return isThumb;
	}

	public boolean isUpload() {
		return isUpload;
	}

	public void setCID(String cID) {
		mCID = cID;
	}

	public void setCount(int count) {
		mCount = count;
	}

	public void setPartFileNameSlip(String fileName) {
		mPartFileNameSlip = fileName;
	}

	public void setPartFileSlipID(int fileSlipID) {
		mPartFileSlip = fileSlipID;
	}

	public void setPositionFile(int positionFile) {
		mPositionFile = positionFile;
	}

	public void setSplitSize(int splitSize) {
		mSplitSize = splitSize;
	}

	public void setThumb(boolean isThumb) {
		this.isThumb = isThumb;
	}

	public void setThumbFileName(String thumbFile) {
		mThumbFileName = thumbFile;
	}

	public String mThumbFileName;

	public void setUpload(boolean isUpload) {
		this.isUpload = isUpload;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// Each string falls back to "" when null, so after a round trip getPartFileNameSlip,
		// getCID and getThumbFileName never return null.
		dest.writeString((mPartFileNameSlip != null) ? mPartFileNameSlip : "");
		dest.writeString((mCID != null) ? mCID : "");
		dest.writeInt(mPartFileSlip);
		dest.writeInt((isUpload) ? 1 : 0);
		dest.writeInt(mSplitSize);
		dest.writeInt(mPositionFile);
		dest.writeString((mThumbFileName != null) ? mThumbFileName : "");
		dest.writeInt((isThumb) ? 1 : 0);
	}

	public static final Parcelable.Creator<PartFileTransferObject> CREATOR = new PartFileTransferObjectCreator();
}
