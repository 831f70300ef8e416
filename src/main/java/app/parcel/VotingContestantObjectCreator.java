/*
 * Rebuilds a VotingContestantObject from a Parcel through its Parcel constructor, and makes empty
 * VotingContestantObject arrays of whatever size Android asks for.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.VotingContestantObject;

public final class VotingContestantObjectCreator implements Parcelable.Creator<VotingContestantObject> {
    @Override
    public VotingContestantObject createFromParcel(Parcel in) {
        return new VotingContestantObject(in);
    }

    @Override
    public VotingContestantObject[] newArray(int size) {
        return new VotingContestantObject[size];
    }
}
