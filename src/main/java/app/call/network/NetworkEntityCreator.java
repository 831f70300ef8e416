/*
 * Parcelable creator that rebuilds a NetworkEntity through its Parcel constructor and allocates
 * null-filled NetworkEntity arrays.
 */
package app.call.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.calling.models.NetworkEntity;

public final class NetworkEntityCreator implements Parcelable.Creator<NetworkEntity> {

  @Override
  public NetworkEntity createFromParcel(Parcel source) {
    return new NetworkEntity(source);
  }

  @Override
  public NetworkEntity[] newArray(int size) {
    return new NetworkEntity[size];
  }
}
