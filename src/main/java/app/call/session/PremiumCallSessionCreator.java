/*
 * Parcelable creator that restores a PremiumCallSession through its Parcel constructor, which must
 * read in written order, and allocates arrays of null sessions.
 */
package app.call.session;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.calling.session.PremiumCallSession;

public final class PremiumCallSessionCreator implements Parcelable.Creator<PremiumCallSession> {

  @Override
  public PremiumCallSession createFromParcel(Parcel source) {
    return new PremiumCallSession(source);
  }

  @Override
  public PremiumCallSession[] newArray(int size) {
    return new PremiumCallSession[size];
  }
}
