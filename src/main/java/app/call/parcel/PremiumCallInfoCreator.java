/*
 * Parcelable creator that rebuilds PremiumCallInfo through its Parcel constructor, which must read
 * in written order, and allocates null-filled arrays.
 */
package app.call.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.calling.impl.models.PremiumCallInfo;

public final class PremiumCallInfoCreator implements Parcelable.Creator<PremiumCallInfo> {

  @Override
  public PremiumCallInfo createFromParcel(Parcel source) {
    return new PremiumCallInfo(source);
  }

  @Override
  public PremiumCallInfo[] newArray(int size) {
    return new PremiumCallInfo[size];
  }
}
