/*
 * Parcelable.Creator for MoneyTransferReceiptionMethodObject that passes each Parcel unchanged to
 * the entity's constructor, where the read order lives.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferReceiptionMethodObject;

public final class MoneyTransferReceiptionMethodObjectCreator implements Parcelable.Creator<MoneyTransferReceiptionMethodObject> {
    @Override
    public MoneyTransferReceiptionMethodObject createFromParcel(Parcel in) {
        return new MoneyTransferReceiptionMethodObject(in);
    }

    @Override
    public MoneyTransferReceiptionMethodObject[] newArray(int size) {
        // The array's size slots start null, and a size below zero throws
        // NegativeArraySizeException.
        return new MoneyTransferReceiptionMethodObject[size];
    }
}
