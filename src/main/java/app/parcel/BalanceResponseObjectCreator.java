/*
 * Rebuilds BalanceResponseObject from a Parcel through its two-argument constructor, with null as
 * the second argument.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.BalanceResponseObject;

public final class BalanceResponseObjectCreator implements Parcelable.Creator<BalanceResponseObject> {
    public BalanceResponseObjectCreator() { }

    @Override
    public BalanceResponseObject createFromParcel(Parcel in) {
        return new BalanceResponseObject(in, null);
    }

    @Override
    public BalanceResponseObject[] newArray(int size) {
        // Returns size slots, all null until the caller fills them.
        return new BalanceResponseObject[size];
    }
}
