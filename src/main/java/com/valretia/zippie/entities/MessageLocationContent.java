/*
 * Pairs a map position with an address string and passes both through a Parcel, position first.
 */
package com.valretia.zippie.entities;

import app.parcel.MessageLocationContentCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public class MessageLocationContent implements Parcelable {

    public static final Creator<MessageLocationContent> CREATOR = new MessageLocationContentCreator();

    public LatLng mPosition;
    public String mAddress;

    public MessageLocationContent() {
    }

    public MessageLocationContent(Parcel source) {
        // The LatLng class loader is passed so that readParcelable can re-create the nested object
        // from the class name that writeParcelable records.
        mPosition = (LatLng) source.readParcelable(LatLng.class.getClassLoader());
        mAddress = source.readString();
    }

    public String getAddress() {
        return mAddress;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Flags are forwarded so the nested LatLng is written under the same conditions as this
        // object.
        dest.writeParcelable(mPosition, flags);
        dest.writeString(mAddress);
    }
}
