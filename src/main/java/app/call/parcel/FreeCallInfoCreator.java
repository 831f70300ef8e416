/*
 * Parcelable creator that rebuilds FreeCallInfo from a Parcel through its constructor and
 * allocates arrays of null FreeCallInfo slots.
 */
package app.call.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.calling.impl.models.FreeCallInfo;

public final class FreeCallInfoCreator implements Parcelable.Creator<FreeCallInfo> {

  @Override
  public FreeCallInfo createFromParcel(Parcel source) {
    return new FreeCallInfo(source);
  }

  @Override
  public FreeCallInfo[] newArray(int size) {
    return new FreeCallInfo[size];
  }
}
