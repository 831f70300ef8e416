/*
 * Parcelable creator for incoming voice statistics. Rebuilding goes through the Parcel
 * constructor, which must read in written order, and newArray only allocates an array of null
 * slots.
 */
package app.call.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.calling.models.Statistics;

public final class IncomingVoiceStatisticsCreator implements Parcelable.Creator<Statistics.IncomingVoiceStatistics> {

  @Override
  public Statistics.IncomingVoiceStatistics createFromParcel(Parcel source) {
    return new Statistics.IncomingVoiceStatistics(source);
  }

  @Override
  public Statistics.IncomingVoiceStatistics[] newArray(int size) {
    return new Statistics.IncomingVoiceStatistics[size];
  }
}
