/*
 * Recreates VotingImageObject from a Parcel through its Parcel constructor, and allocates
 * VotingImageObject arrays whose slots start null when several are unparcelled together.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.VotingImageObject;

public final class VotingImageObjectParcelCreator implements Parcelable.Creator<VotingImageObject> {
    @Override
    public VotingImageObject createFromParcel(Parcel source) {
        return new VotingImageObject(source);
    }

    @Override
    public VotingImageObject[] newArray(int size) {
        return new VotingImageObject[size];
    }
}
