/*
 * Rebuilds MoneyTransferFieldOptionObject from a Parcel by calling its constructor with the parcel
 * and null, and creates null-filled arrays of it when typed arrays are read.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferFieldOptionObject;

public final class MoneyTransferFieldOptionObjectParcelCreator implements Parcelable.Creator<MoneyTransferFieldOptionObject> {
    @Override
    public MoneyTransferFieldOptionObject createFromParcel(Parcel source) {
        return new MoneyTransferFieldOptionObject(source, null);
    }

    @Override
    public MoneyTransferFieldOptionObject[] newArray(int size) {
        return new MoneyTransferFieldOptionObject[size];
    }
}
