/*
 * Parcelable.Creator for MoneyTransferUserProfileInfoResponse: createFromParcel passes the Parcel
 * and null to the entity's constructor, which reads the fields, and newArray returns a sized typed
 * array.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferUserProfileInfoResponse;

public final class MoneyTransferUserProfileInfoResponseCreator implements Parcelable.Creator<MoneyTransferUserProfileInfoResponse> {
    @Override
    public MoneyTransferUserProfileInfoResponse[] newArray(int i) {
        return new MoneyTransferUserProfileInfoResponse[i];
    }

    @Override
    public MoneyTransferUserProfileInfoResponse createFromParcel(Parcel parcel) {
        return new MoneyTransferUserProfileInfoResponse(parcel, null);
    }
}
