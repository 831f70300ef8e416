/*
 * Rebuilds RaffleObject from a Parcel via its Parcel constructor, and returns RaffleObject arrays
 * of the requested size for typed-array reads.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.RaffleObject;

public final class RaffleObjectParcelCreator implements Parcelable.Creator<RaffleObject> {
    @Override
    public RaffleObject createFromParcel(Parcel source) {
        return new RaffleObject(source);
    }

    @Override
    public RaffleObject[] newArray(int size) {
        return new RaffleObject[size];
    }
}
