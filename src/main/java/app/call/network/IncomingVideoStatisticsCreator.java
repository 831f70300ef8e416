/*
 * Parcelable creator for incoming video statistics. createFromParcel delegates to the Parcel
 * constructor, which must read fields in the order they were written, and newArray returns an
 * array of nulls.
 */
package app.call.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.calling.models.Statistics;

public final class IncomingVideoStatisticsCreator implements Parcelable.Creator<Statistics.IncomingVideoStatistics> {

  @Override
  public Statistics.IncomingVideoStatistics createFromParcel(Parcel source) {
    return new Statistics.IncomingVideoStatistics(source);
  }

  @Override
  public Statistics.IncomingVideoStatistics[] newArray(int size) {
    return new Statistics.IncomingVideoStatistics[size];
  }
}
