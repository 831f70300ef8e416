/*
 * Parcelable.Creator that rebuilds MoneyTransferUpdateUserProfileRequest from a Parcel by calling
 * its constructor with the Parcel and null, and that allocates typed arrays of the requested size
 * for Parcel.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferUpdateUserProfileRequest;

public final class MoneyTransferUpdateUserProfileRequestCreator implements Parcelable.Creator<MoneyTransferUpdateUserProfileRequest> {
    @Override
    public MoneyTransferUpdateUserProfileRequest[] newArray(int i) {
        return new MoneyTransferUpdateUserProfileRequest[i];
    }

    @Override
    public MoneyTransferUpdateUserProfileRequest createFromParcel(Parcel parcel) {
        return new MoneyTransferUpdateUserProfileRequest(parcel, null);
    }
}
