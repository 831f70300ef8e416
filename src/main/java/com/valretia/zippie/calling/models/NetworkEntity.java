/*
 * Pairs a network status with call statistics and carries both across parcels. The status travels
 * as its enum constant name and the statistics as a nested parcelable.
 */
package com.valretia.zippie.calling.models;

import app.call.network.NetworkEntityCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.calling.enums.NetworkStatus;

public class NetworkEntity implements Parcelable {

    public static final Creator<NetworkEntity> CREATOR = new NetworkEntityCreator();
    public NetworkStatus mNetworkStatus;
    public Statistics mStatistics;

    public NetworkEntity(NetworkStatus networkStatus, Statistics statistics) {
        mNetworkStatus = networkStatus;
        mStatistics = statistics;
    }

    public NetworkEntity(Parcel in) {
        // valueOf needs the exact name that writeToParcel stored, so renaming a NetworkStatus
        // constant makes parcels written under the old name unreadable.
        mNetworkStatus = NetworkStatus.valueOf(in.readString());
        mStatistics = in.readParcelable(Statistics.class.getClassLoader());
    }

    public NetworkStatus getNetworkStatus() {
        return mNetworkStatus;
    }

    public Statistics getStatistics() {
        return mStatistics;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // mNetworkStatus must be non-null here, since name() is called on it.
        dest.writeString(mNetworkStatus.name());
        dest.writeParcelable(mStatistics, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
