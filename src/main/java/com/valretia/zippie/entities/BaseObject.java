package com.valretia.zippie.entities;

import app.parcel.BaseObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the Gson-mapped entities. It holds no state of its own, so its part of a Parcel is
 * empty; subclasses call super(in) and super.writeToParcel first and add their own fields after.
 */
public class BaseObject implements Parcelable {

	public static final Parcelable.Creator<BaseObject> CREATOR = new BaseObjectCreator();

	public BaseObject() {
	}

	public BaseObject(Parcel in) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
