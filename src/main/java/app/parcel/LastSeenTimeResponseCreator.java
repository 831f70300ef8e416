/*
 * Parcelable.Creator for LastSeenTimeResponse: builds it through its Parcel constructor, which
 * must read fields in write order; newArray returns a null-filled array.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.LastSeenTimeResponse;

public final class LastSeenTimeResponseCreator implements Parcelable.Creator<LastSeenTimeResponse> {
    @Override
    public LastSeenTimeResponse createFromParcel(Parcel in) {
        return new LastSeenTimeResponse(in);
    }

    @Override
    public LastSeenTimeResponse[] newArray(int size) {
        return new LastSeenTimeResponse[size];
    }
}
