/*
 * Parcelable.Creator that turns a Parcel back into a RaffleHistoryObject through the entity's own
 * constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.RaffleHistoryObject;

public final class RaffleHistoryObjectCreator implements Parcelable.Creator<RaffleHistoryObject> {
    @Override
    public RaffleHistoryObject createFromParcel(Parcel in) {
        return new RaffleHistoryObject(in);
    }

    @Override
    public RaffleHistoryObject[] newArray(int size) {
        // Returns size null slots for the caller to fill, and a negative size throws
        // NegativeArraySizeException.
        return new RaffleHistoryObject[size];
    }
}
