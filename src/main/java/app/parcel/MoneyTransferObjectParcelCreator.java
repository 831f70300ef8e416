/*
 * Recreates MoneyTransferObject from a Parcel through its two-argument constructor with null as
 * the second argument, and allocates typed MoneyTransferObject arrays for bulk reads.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferObject;

public final class MoneyTransferObjectParcelCreator implements Parcelable.Creator<MoneyTransferObject> {
    @Override
    public MoneyTransferObject createFromParcel(Parcel source) {
        return new MoneyTransferObject(source, null);
    }

    @Override
    public MoneyTransferObject[] newArray(int size) {
        return new MoneyTransferObject[size];
    }
}
