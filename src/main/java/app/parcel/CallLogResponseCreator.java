/*
 * Parcelable.Creator rebuilding a CallLogResponse through its Parcel constructor, read in write
 * order; newArray gives a null-filled array of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.CallLogResponse;

public final class CallLogResponseCreator implements Parcelable.Creator<CallLogResponse> {
    @Override
    public CallLogResponse createFromParcel(Parcel in) {
        return new CallLogResponse(in);
    }

    @Override
    public CallLogResponse[] newArray(int size) {
        return new CallLogResponse[size];
    }
}
