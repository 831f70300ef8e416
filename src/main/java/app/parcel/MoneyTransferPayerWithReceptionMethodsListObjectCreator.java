/*
 * Restores a MoneyTransferPayerWithReceptionMethodsListObject from a Parcel for Android. The
 * creator does no reading of its own and passes the Parcel unchanged to the entity's Parcel
 * constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferPayerWithReceptionMethodsListObject;

public final class MoneyTransferPayerWithReceptionMethodsListObjectCreator implements Parcelable.Creator<MoneyTransferPayerWithReceptionMethodsListObject> {
    @Override
    public MoneyTransferPayerWithReceptionMethodsListObject createFromParcel(Parcel in) {
        return new MoneyTransferPayerWithReceptionMethodsListObject(in);
    }

    @Override
    public MoneyTransferPayerWithReceptionMethodsListObject[] newArray(int size) {
        // Slots are null at first, and a negative size throws NegativeArraySizeException before
        // the caller can fill the returned array.
        return new MoneyTransferPayerWithReceptionMethodsListObject[size];
    }
}
