/*
 * Restores a MoneyTransferExchangeRateObject from a Parcel. The creator reads nothing itself and
 * leaves the read order to the entity's constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferExchangeRateObject;

public final class MoneyTransferExchangeRateObjectCreator implements Parcelable.Creator<MoneyTransferExchangeRateObject> {
    @Override
    public MoneyTransferExchangeRateObject createFromParcel(Parcel in) {
        return new MoneyTransferExchangeRateObject(in);
    }

    @Override
    public MoneyTransferExchangeRateObject[] newArray(int size) {
        // The slots are null until filled, and a size below zero throws
        // NegativeArraySizeException.
        return new MoneyTransferExchangeRateObject[size];
    }
}
