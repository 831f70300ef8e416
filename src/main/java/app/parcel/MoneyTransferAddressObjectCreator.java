/*
 * Parcelable creator for MoneyTransferAddressObject. It calls the two-argument constructor with
 * the parcel and null, and allocates typed arrays.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferAddressObject;

public final class MoneyTransferAddressObjectCreator implements Parcelable.Creator<MoneyTransferAddressObject> {
    @Override
    public MoneyTransferAddressObject createFromParcel(Parcel in) {
        return new MoneyTransferAddressObject(in, null);
    }

    @Override
    public MoneyTransferAddressObject[] newArray(int size) {
        return new MoneyTransferAddressObject[size];
    }
}
