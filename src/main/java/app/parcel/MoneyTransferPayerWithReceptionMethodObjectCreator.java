/*
 * Parcelable.Creator that turns a Parcel back into a MoneyTransferPayerWithReceptionMethodObject
 * by giving the whole Parcel to the entity's constructor, which defines the read order.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferPayerWithReceptionMethodObject;

public final class MoneyTransferPayerWithReceptionMethodObjectCreator implements Parcelable.Creator<MoneyTransferPayerWithReceptionMethodObject> {
    @Override
    public MoneyTransferPayerWithReceptionMethodObject createFromParcel(Parcel in) {
        return new MoneyTransferPayerWithReceptionMethodObject(in);
    }

    @Override
    public MoneyTransferPayerWithReceptionMethodObject[] newArray(int size) {
        // Returns an array of size null slots for the caller to fill, and a size below zero throws
        // NegativeArraySizeException from allocation.
        return new MoneyTransferPayerWithReceptionMethodObject[size];
    }
}
