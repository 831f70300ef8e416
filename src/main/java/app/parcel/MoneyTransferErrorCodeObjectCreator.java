/*
 * Parcelable.Creator for MoneyTransferErrorCodeObject that rebuilds each instance through the
 * entity's own Parcel constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferErrorCodeObject;

public final class MoneyTransferErrorCodeObjectCreator implements Parcelable.Creator<MoneyTransferErrorCodeObject> {
    @Override
    public MoneyTransferErrorCodeObject createFromParcel(Parcel in) {
        return new MoneyTransferErrorCodeObject(in);
    }

    @Override
    public MoneyTransferErrorCodeObject[] newArray(int size) {
        // Returns an array of size null slots, and a negative size throws
        // NegativeArraySizeException.
        return new MoneyTransferErrorCodeObject[size];
    }
}
