/*
 * Lets Android turn a Parcel back into a VotingContestantBeanObject through that class's Parcel
 * constructor, and makes empty arrays of it of any requested length.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.VotingContestantBeanObject;

public final class VotingContestantBeanObjectCreator implements Parcelable.Creator<VotingContestantBeanObject> {
    @Override
    public VotingContestantBeanObject createFromParcel(Parcel in) {
        return new VotingContestantBeanObject(in);
    }

    @Override
    public VotingContestantBeanObject[] newArray(int size) {
        return new VotingContestantBeanObject[size];
    }
}
