/*
 * Parcelable creator that restores a FreeCallSession through its Parcel constructor, which must
 * read in written order, and allocates null-filled arrays.
 */
package app.call.session;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.calling.session.FreeCallSession;

public final class FreeCallSessionCreator implements Parcelable.Creator<FreeCallSession> {

  @Override
  public FreeCallSession createFromParcel(Parcel source) {
    return new FreeCallSession(source);
  }

  @Override
  public FreeCallSession[] newArray(int size) {
    return new FreeCallSession[size];
  }
}
