/*
 * Carries four string values about an uploaded chunk through an Android Parcel, in the order
 * upload time, send sequence, chunk ids, CID. It has no JSON annotations and is filled through its
 * setters or the Parcel constructor.
 */
package com.valretia.zippie.entities;

import app.parcel.ChunkFileObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

public class ChunkFileObject implements Parcelable {
	public String mTimeUpload;
	public String mSeqSend;
	public String mChunkFileIds;
	public String mCID;

	public ChunkFileObject() {
		super();
	}

	public String getCID() {
		return mCID;
	}

	public String getChunkFileIds() {
		return mChunkFileIds;
	}

	public String getSeqSend() {
		return mSeqSend;
	}

	public String getTimeUpload() {
		return mTimeUpload;
	}

	public void setCID(String cID) {
		mCID = cID;
	}

	public void setChunkFileIds(String chunkFileIds) {
		mChunkFileIds = chunkFileIds;
	}

	public void setSeqSend(String seqSend) {
		mSeqSend = seqSend;
	}

	public void setTimeUpload(String timeUpload) {
		mTimeUpload = timeUpload;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each null field is written as an empty string, so after a round trip a field that was
		// null reads back as "" rather than null.
		dest.writeString((null == mTimeUpload) ? "" : mTimeUpload);
		dest.writeString((null == mSeqSend) ? "" : mSeqSend);
		dest.writeString((null == mChunkFileIds) ? "" : mChunkFileIds);
		dest.writeString((null == mCID) ? "" : mCID);
	}
	
	public static final Parcelable.Creator<ChunkFileObject> CREATOR = new ChunkFileObjectCreator();
	/**
	 * Reads the four strings in the same order writeToParcel writes them; adding a field means
	 * changing both methods.
	 */
	public ChunkFileObject(Parcel in){
		super();
		mTimeUpload = in.readString();
		mSeqSend = in.readString();
		mChunkFileIds = in.readString();
		mCID = in.readString();
	}
}
