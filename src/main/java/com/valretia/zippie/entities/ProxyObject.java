/*
 * Adds one IsProxy flag to BaseObject, filled from JSON by Gson and written to a Parcel as a
 * single byte.
 */
package com.valretia.zippie.entities;

import app.parcel.ProxyObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ProxyObject extends BaseObject {
  @SerializedName("IsProxy")
  public boolean isProxy;

  public boolean isProxy() {
    return isProxy;
  }

  public void setProxy(boolean proxy) {
    isProxy = proxy;
  }

  // -- Parcelable --
  @Override
  public void writeToParcel(Parcel out, int flags) {
    // The flag is written as one byte: 1 for true, 0 for false.
    out.writeByte((byte) (isProxy ? 1 : 0));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public ProxyObject(){};

  public ProxyObject(Parcel in) {
    // BaseObject's Parcel constructor runs before the flag byte is read.
    super(in);
    try {
      // Any non-zero byte counts as true; if the read throws, the stack trace is printed and
      // isProxy stays false.
      isProxy = in.readByte() != 0;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static final Parcelable.Creator<ProxyObject> CREATOR = new ProxyObjectCreator();
}
