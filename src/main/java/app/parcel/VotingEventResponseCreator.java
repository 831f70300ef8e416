/*
 * Lets Android rebuild a VotingEventResponse from a Parcel by calling its Parcel constructor, and
 * makes empty arrays of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.VotingEventResponse;

public final class VotingEventResponseCreator implements Parcelable.Creator<VotingEventResponse> {
    @Override
    public VotingEventResponse createFromParcel(Parcel in) {
        return new VotingEventResponse(in);
    }

    @Override
    public VotingEventResponse[] newArray(int size) {
        return new VotingEventResponse[size];
    }
}
