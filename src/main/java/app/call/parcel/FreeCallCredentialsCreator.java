/*
 * Parcelable creator that restores FreeCallCredentials through their Parcel constructor, which
 * must read in written order, and allocates null-filled arrays.
 */
package app.call.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.calling.impl.models.FreeCallCredentials;

public final class FreeCallCredentialsCreator implements Parcelable.Creator<FreeCallCredentials> {

  @Override
  public FreeCallCredentials createFromParcel(Parcel source) {
    return new FreeCallCredentials(source);
  }

  @Override
  public FreeCallCredentials[] newArray(int size) {
    return new FreeCallCredentials[size];
  }
}
