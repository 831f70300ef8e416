/*
 * Parcelable.Creator rebuilding a ContestantObject through its Parcel constructor, read in write
 * order; newArray gives a null-filled array of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.ContestantObject;

public final class ContestantObjectCreator implements Parcelable.Creator<ContestantObject> {
    @Override
    public ContestantObject createFromParcel(Parcel in) {
        return new ContestantObject(in);
    }

    @Override
    public ContestantObject[] newArray(int size) {
        return new ContestantObject[size];
    }
}
