/*
 * Restores MoneyTransferExtraFieldObject from a Parcel and allocates typed arrays of it for bulk
 * reads.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferExtraFieldObject;

public final class MoneyTransferExtraFieldObjectParcelCreator implements Parcelable.Creator<MoneyTransferExtraFieldObject> {
    @Override
    public MoneyTransferExtraFieldObject createFromParcel(Parcel source) {
        // The parcel goes to a two-argument constructor, and the second argument is always null on
        // this path.
        return new MoneyTransferExtraFieldObject(source, null);
    }

    @Override
    public MoneyTransferExtraFieldObject[] newArray(int size) {
        return new MoneyTransferExtraFieldObject[size];
    }
}
