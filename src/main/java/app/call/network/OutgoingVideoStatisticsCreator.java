/*
 * Parcelable creator for outgoing video statistics. createFromParcel hands the Parcel to the
 * type's own constructor, which must read fields in their written order, and newArray returns
 * empty slots.
 */
package app.call.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.calling.models.Statistics;

public final class OutgoingVideoStatisticsCreator implements Parcelable.Creator<Statistics.OutgoingVideoStatistics> {

  @Override
  public Statistics.OutgoingVideoStatistics createFromParcel(Parcel source) {
    return new Statistics.OutgoingVideoStatistics(source);
  }

  @Override
  public Statistics.OutgoingVideoStatistics[] newArray(int size) {
    return new Statistics.OutgoingVideoStatistics[size];
  }

}
