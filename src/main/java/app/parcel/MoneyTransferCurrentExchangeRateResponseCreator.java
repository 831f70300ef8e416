/*
 * Parcelable.Creator that turns a Parcel back into a MoneyTransferCurrentExchangeRateResponse by
 * passing the Parcel straight to the entity's constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferCurrentExchangeRateResponse;

public final class MoneyTransferCurrentExchangeRateResponseCreator implements Parcelable.Creator<MoneyTransferCurrentExchangeRateResponse> {
    @Override
    public MoneyTransferCurrentExchangeRateResponse createFromParcel(Parcel in) {
        return new MoneyTransferCurrentExchangeRateResponse(in);
    }

    @Override
    public MoneyTransferCurrentExchangeRateResponse[] newArray(int size) {
        // Each slot is null at first, and a size below zero throws NegativeArraySizeException
        // before any filling.
        return new MoneyTransferCurrentExchangeRateResponse[size];
    }
}
