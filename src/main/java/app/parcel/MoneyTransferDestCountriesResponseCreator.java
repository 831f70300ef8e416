/*
 * Parcelable.Creator for MoneyTransferDestCountriesResponse that delegates unparcelling entirely
 * to the entity's Parcel constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferDestCountriesResponse;

public final class MoneyTransferDestCountriesResponseCreator implements Parcelable.Creator<MoneyTransferDestCountriesResponse> {
    @Override
    public MoneyTransferDestCountriesResponse createFromParcel(Parcel in) {
        return new MoneyTransferDestCountriesResponse(in);
    }

    @Override
    public MoneyTransferDestCountriesResponse[] newArray(int size) {
        // Slots start null, and a negative size throws NegativeArraySizeException during
        // allocation of the returned array.
        return new MoneyTransferDestCountriesResponse[size];
    }
}
