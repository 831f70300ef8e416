/*
 * Parcelable creator that rebuilds RewardVideoResponse by passing the Parcel to its constructor;
 * newArray returns a RewardVideoResponse array filled with nulls.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.RewardVideoResponse;

public final class RewardVideoResponseCreator implements Parcelable.Creator<RewardVideoResponse> {

    @Override
    public RewardVideoResponse createFromParcel(Parcel source) {
        return new RewardVideoResponse(source);
    }

    @Override
    public RewardVideoResponse[] newArray(int size) {
        return new RewardVideoResponse[size];

    }
}
