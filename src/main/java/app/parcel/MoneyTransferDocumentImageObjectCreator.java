/*
 * Turns a Parcel back into a MoneyTransferDocumentImageObject by giving the Parcel unchanged to
 * the MoneyTransferDocumentImageObject(Parcel) constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferDocumentImageObject;

public final class MoneyTransferDocumentImageObjectCreator implements Parcelable.Creator<MoneyTransferDocumentImageObject> {
    @Override
    public MoneyTransferDocumentImageObject createFromParcel(Parcel in) {
        return new MoneyTransferDocumentImageObject(in);
    }

    @Override
    public MoneyTransferDocumentImageObject[] newArray(int size) {
        // Every one of the size slots starts null, and a size below zero throws
        // NegativeArraySizeException.
        return new MoneyTransferDocumentImageObject[size];
    }
}
