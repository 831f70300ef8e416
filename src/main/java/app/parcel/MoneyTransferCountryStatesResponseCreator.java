/*
 * Parcelable.Creator that rebuilds MoneyTransferCountryStatesResponse through its constructor
 * taking the Parcel plus a second argument passed as null, and allocates arrays of that type for
 * Parcel's array reads.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferCountryStatesResponse;

public final class MoneyTransferCountryStatesResponseCreator implements Parcelable.Creator<MoneyTransferCountryStatesResponse> {
    @Override
    public MoneyTransferCountryStatesResponse[] newArray(int i) {
        return new MoneyTransferCountryStatesResponse[i];
    }

    @Override
    public MoneyTransferCountryStatesResponse createFromParcel(Parcel parcel) {
        return new MoneyTransferCountryStatesResponse(parcel, null);
    }
}
