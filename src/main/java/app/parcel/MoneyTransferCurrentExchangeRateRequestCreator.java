/*
 * Restores a MoneyTransferCurrentExchangeRateRequest from a Parcel, delegating all field reading
 * to the MoneyTransferCurrentExchangeRateRequest(Parcel) constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferCurrentExchangeRateRequest;

public final class MoneyTransferCurrentExchangeRateRequestCreator implements Parcelable.Creator<MoneyTransferCurrentExchangeRateRequest> {
    @Override
    public MoneyTransferCurrentExchangeRateRequest createFromParcel(Parcel in) {
        // The creator adds no checks, so any malformed Parcel data surfaces from the entity's
        // constructor.
        return new MoneyTransferCurrentExchangeRateRequest(in);
    }

    @Override
    public MoneyTransferCurrentExchangeRateRequest[] newArray(int size) {
        return new MoneyTransferCurrentExchangeRateRequest[size];
    }
}
