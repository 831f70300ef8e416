/*
 * Parcelable.Creator that restores MoneyTransferCountriesCurrenciesResponse from a Parcel by
 * calling its two-argument constructor with null as the second argument; newArray backs Parcel's
 * typed array reads.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferCountriesCurrenciesResponse;

public final class MoneyTransferCountriesCurrenciesResponseCreator implements Parcelable.Creator<MoneyTransferCountriesCurrenciesResponse> {
    @Override
    public MoneyTransferCountriesCurrenciesResponse[] newArray(int i) {
        return new MoneyTransferCountriesCurrenciesResponse[i];
    }

    @Override
    public MoneyTransferCountriesCurrenciesResponse createFromParcel(Parcel parcel) {
        return new MoneyTransferCountriesCurrenciesResponse(parcel, null);
    }
}
