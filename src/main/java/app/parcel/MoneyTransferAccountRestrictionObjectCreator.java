/*
 * Rebuilds MoneyTransferAccountRestrictionObject from a Parcel. It passes null as the second
 * constructor argument to select that overload, and the constructor reads fields in the order they
 * were written.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferAccountRestrictionObject;

public final class MoneyTransferAccountRestrictionObjectCreator implements Parcelable.Creator<MoneyTransferAccountRestrictionObject> {
    public MoneyTransferAccountRestrictionObjectCreator() {
    }

    @Override
    public MoneyTransferAccountRestrictionObject createFromParcel(Parcel in) {
        return new MoneyTransferAccountRestrictionObject(in, null);
    }

    @Override
    public MoneyTransferAccountRestrictionObject[] newArray(int size) {
        // Every slot of the array begins null.
        return new MoneyTransferAccountRestrictionObject[size];
    }
}
