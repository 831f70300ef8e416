/*
 * Holds the result of parsing a link: Gson fills the media type, title, thumbnail, host, code,
 * message, time and full link from the JSON keys. The sequence value, the requested url and the
 * one-link flag have no SerializedName. The object can be parcelled, and writeToParcel and the
 * Parcel constructor use the same field order, which differs from the declaration order.
 * getParseUrl and setParseUrl read and write mUrl.
 */
package com.valretia.zippie.entities;

import app.parcel.ParseLinkObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ParseLinkObject implements Parcelable {
	
	@SerializedName("MediaType")
	public String mMediaType;
	
	@SerializedName("Title")
	public String mTitle;
	
	@SerializedName("ThumbnailUrl")
	public String mThumbnailUrl;
	
	@SerializedName("HostName")
	public String mHostName;
	
	@SerializedName("Code")
	public int mCode;
	
	@SerializedName("Message")
	public String mMessage;
	
	@SerializedName("CurrentTime")
	public String mCurrentTime;
	
	@SerializedName("FullLinkUrl")
	public String mFullLinkUrl;

	/**
	 * Without SerializedName, Gson maps mSeqSend, mUrl and mOneLink by their field names, so a
	 * JSON key must be literally mSeqSend, mUrl or mOneLink to fill them.
	 */
	public String mSeqSend;
	
	public String mUrl;
	
	public boolean mOneLink;

	public ParseLinkObject() {
		super();
	}

	public int getCode() {
		return mCode;
	}

	public String getCurrentTime() {
		return mCurrentTime;
	}

	public String getFullLinkUrl() {
		return mFullLinkUrl;
	}

	public String getHostName() {
		return mHostName;
	}

	public String getMediaType() {
		return mMediaType;
	}

	public String getMessage() {
		return mMessage;
	}

	public String getParseUrl() {
		return mUrl;
	}

	public String getSeqSend() {
		return mSeqSend;
	}

	public String getThumbnailUrl() {
		return mThumbnailUrl;
	}

	public String getTitle() {
		return mTitle;
	}

	public boolean isOneLink() {
		return mOneLink;
	}

	public void setCode(int code) {
		mCode = code;
	}

	public void setCurrentTime(String currentTime) {
		mCurrentTime = currentTime;
	}

	public void setFullLinkUrl(String fullLinkUrl) {
		mFullLinkUrl = fullLinkUrl;
	}

	public void setHostName(String hostName) {
		mHostName = hostName;
	}

	public void setMediaType(String mediaType) {
		mMediaType = mediaType;
	}

	public void setMessage(String message) {
		mMessage = message;
	}

	public void setOneLink(boolean isOneLink) {
		mOneLink = isOneLink;
	}

	public void setParseUrl(String url) {
		mUrl = url;
	}

	public void setSeqSend(String seqSend) {
		mSeqSend = seqSend;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		mThumbnailUrl = thumbnailUrl;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	/**
	 * Reads title, thumbnail, url, sequence, flag, host, media type, code, message, time and full
	 * link, which is the exact order of writeToParcel; any change must keep that order in both
	 * places.
	 */
	public ParseLinkObject(Parcel in) {
		mTitle = in.readString();
		mThumbnailUrl = in.readString();
		mUrl = in.readString();
		mSeqSend = in.readString();
		// The one-link flag was written as int 1 or 0, so only 1 restores true.
		mOneLink = (in.readInt() == 1) ? true : false;
		mHostName = in.readString();
		mMediaType = in.readString();
		mCode = in.readInt();
		mMessage = in.readString();
		mCurrentTime = in.readString();
		mFullLinkUrl = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mTitle);
		dest.writeString(mThumbnailUrl);
		dest.writeString(mUrl);
		dest.writeString(mSeqSend);
		if (mOneLink)
			dest.writeInt(1);
		else
			dest.writeInt(0);
		dest.writeString(mHostName);
		dest.writeString(mMediaType);
		dest.writeInt(mCode);
		dest.writeString(mMessage);
		dest.writeString(mCurrentTime);
		dest.writeString(mFullLinkUrl);
	}

	public static final Parcelable.Creator<ParseLinkObject> CREATOR = new ParseLinkObjectCreator();
}
