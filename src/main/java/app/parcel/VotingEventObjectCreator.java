/*
 * Turns a Parcel back into a VotingEventObject through its Parcel constructor, and makes empty
 * VotingEventObject arrays of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.VotingEventObject;

public final class VotingEventObjectCreator implements Parcelable.Creator<VotingEventObject> {
    @Override
    public VotingEventObject createFromParcel(Parcel in) {
        return new VotingEventObject(in);
    }

    @Override
    public VotingEventObject[] newArray(int size) {
        return new VotingEventObject[size];
    }
}
