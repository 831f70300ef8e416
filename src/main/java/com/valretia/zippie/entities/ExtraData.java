/*
 * Carries an announcement and a list of codec names, mapped from the JSON keys Announcement and
 * Codec, across a Parcel as a string then a string list, read back in that order.
 */
package com.valretia.zippie.entities;

import app.parcel.ExtraDataCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity represent extra data
 */

public class ExtraData extends BaseObject {

	@SerializedName("Announcement")
	public String	announcement;
	@SerializedName("Codec")
	public List<String>	codec;

	public ExtraData() {

	}

	// Constructor called by the parcel creator
	public ExtraData(Parcel source, ExtraDataCreator creator) {
		this(source);
	}

	public String getAnnouncement() {
		return announcement;
	}

	public List<String> getCodec() {
		return codec;
	}

	public void setAnnouncement(String announcement) {
		this.announcement = announcement;
	}

	public void setCodec(List<String> codec) {
		this.codec = codec;
	}

	public static final Parcelable.Creator<ExtraData>	CREATOR	= new ExtraDataCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null or empty announcement is sent as "", so the parceled copy holds "" rather than
		// null.
		dest.writeString(TextUtils.isEmpty(announcement) ? "" : announcement);
		if (codec == null) {
			// A null list is replaced on this object itself, so writing also changes what
			// getCodec() returns afterwards.
			codec = new ArrayList<String>();
		}
		dest.writeStringList(codec);
	}

	public ExtraData(Parcel source) {
		try {
			announcement = source.readString();
			if (codec == null) {
				codec = new ArrayList<String>();
			}
			source.readStringList(codec);
		}
		catch (NullPointerException e) {

			// If a read throws NullPointerException, the trace is printed and the object keeps
			// only what was read before it.
			e.printStackTrace();
		}
	}
}
