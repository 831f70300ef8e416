package app.call.core.feature.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.calling.models.Statistics;

/**
 * Rebuilds Statistics through its Parcel constructor. newArray returns an array of null entries.
 */
public final class StatisticsCreator implements Parcelable.Creator<Statistics> {

  @Override
  public Statistics createFromParcel(Parcel source) {
    return new Statistics(source);
  }

  @Override
  public Statistics[] newArray(int size) {
    return new Statistics[size];
  }
}
