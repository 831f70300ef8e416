/*
 * Holds three strings, IM, VM and WS, which Gson fills from JSON keys of the same names and which
 * travel through a Parcel. writeToParcel and the Parcel constructor both use the order IM, VM, WS;
 * changing only one side would swap the values.
 */
package com.valretia.zippie.entities;

import app.parcel.PhoneDataCenterObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Class POJO data center call
 */
public class PhoneDataCenterObject implements Parcelable {
    @SerializedName("IM")
    public String IM;

    @SerializedName("VM")
    public String VM;

    @SerializedName("WS")
    public String WS;

    public PhoneDataCenterObject(Parcel source) {
        this.IM = source.readString();
        this.VM = source.readString();
        this.WS = source.readString();
    }

    public void setIM(String value) {
        this.IM = value;
    }

    public void setVM(String value) {
        this.VM = value;
    }

    public void setWS(String value) {
        this.WS = value;
    }

    public String getIM() {
        return IM;
    }

    public String getVM() {
        return VM;
    }

    public String getWS() {
        return WS;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null values are written as they are and come back as null.
        dest.writeString(this.IM);
        dest.writeString(this.VM);
        dest.writeString(this.WS);
    }

    public final static Parcelable.Creator<PhoneDataCenterObject> CREATOR = new PhoneDataCenterObjectCreator();
}
