/*
 * Restores an UpdateDeviceDetailResponse from a Parcel, handing the Parcel unchanged to the
 * UpdateDeviceDetailResponse(Parcel) constructor for every field read.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.UpdateDeviceDetailResponse;

public final class UpdateDeviceDetailResponseCreator implements Parcelable.Creator<UpdateDeviceDetailResponse> {
    @Override
    public UpdateDeviceDetailResponse createFromParcel(Parcel in) {
        return new UpdateDeviceDetailResponse(in);
    }

    @Override
    public UpdateDeviceDetailResponse[] newArray(int size) {
        // Each slot is null until filled, and a negative size throws NegativeArraySizeException.
        return new UpdateDeviceDetailResponse[size];
    }
}
