/*
 * Parcelable.Creator that restores MoneyTransferUserLoginResponse through its constructor taking
 * the Parcel and a null second argument, and creates typed arrays for Parcel's array reads.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferUserLoginResponse;

public final class MoneyTransferUserLoginResponseCreator implements Parcelable.Creator<MoneyTransferUserLoginResponse> {
    @Override
    public MoneyTransferUserLoginResponse[] newArray(int i) {
        return new MoneyTransferUserLoginResponse[i];
    }

    @Override
    public MoneyTransferUserLoginResponse createFromParcel(Parcel parcel) {
        return new MoneyTransferUserLoginResponse(parcel, null);
    }
}
