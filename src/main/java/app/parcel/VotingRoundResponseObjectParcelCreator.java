/*
 * Rebuilds VotingRoundResponseObject from a Parcel via its Parcel constructor, which must read
 * values in the order they were written, and allocates null-filled typed arrays for bulk reads.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.VotingRoundResponseObject;

public final class VotingRoundResponseObjectParcelCreator implements Parcelable.Creator<VotingRoundResponseObject> {
    @Override
    public VotingRoundResponseObject createFromParcel(Parcel source) {
        return new VotingRoundResponseObject(source);
    }

    @Override
    public VotingRoundResponseObject[] newArray(int size) {
        return new VotingRoundResponseObject[size];
    }
}
