/*
 * Parcelable creator for outgoing voice statistics. The Parcel constructor does all the reading
 * and must follow the write order, while newArray returns an array whose slots are all null.
 */
package app.call.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.calling.models.Statistics;

public final class OutgoingVoiceStatisticsCreator implements Parcelable.Creator<Statistics.OutgoingVoiceStatistics> {

  @Override
  public Statistics.OutgoingVoiceStatistics createFromParcel(Parcel source) {
    return new Statistics.OutgoingVoiceStatistics(source);
  }

  @Override
  public Statistics.OutgoingVoiceStatistics[] newArray(int size) {
    return new Statistics.OutgoingVoiceStatistics[size];
  }
}
