/*
 * Restores RaffleMonthObject from a Parcel by handing the parcel to its constructor, and allocates
 * null-filled RaffleMonthObject arrays when several are read at once.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.RaffleMonthObject;

public final class RaffleMonthObjectParcelCreator implements Parcelable.Creator<RaffleMonthObject> {
    @Override
    public RaffleMonthObject createFromParcel(Parcel source) {
        return new RaffleMonthObject(source);
    }

    @Override
    public RaffleMonthObject[] newArray(int size) {
        return new RaffleMonthObject[size];
    }
}
