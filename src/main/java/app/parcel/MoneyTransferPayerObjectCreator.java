/*
 * Parcelable.Creator for MoneyTransferPayerObject that hands each Parcel straight to the entity's
 * Parcel constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferPayerObject;

public final class MoneyTransferPayerObjectCreator implements Parcelable.Creator<MoneyTransferPayerObject> {
    @Override
    public MoneyTransferPayerObject createFromParcel(Parcel in) {
        return new MoneyTransferPayerObject(in);
    }

    @Override
    public MoneyTransferPayerObject[] newArray(int size) {
        // Returns size null slots, and a negative size throws NegativeArraySizeException.
        return new MoneyTransferPayerObject[size];
    }
}
