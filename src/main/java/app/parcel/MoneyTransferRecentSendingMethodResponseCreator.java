/*
 * Parcelable creator for MoneyTransferRecentSendingMethodResponse: createFromParcel passes the
 * Parcel plus a null second argument to its two-argument constructor, and newArray returns a
 * null-filled array of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferRecentSendingMethodResponse;

public final class MoneyTransferRecentSendingMethodResponseCreator implements Parcelable.Creator<MoneyTransferRecentSendingMethodResponse> {

    @Override
    public MoneyTransferRecentSendingMethodResponse createFromParcel(Parcel source) {
        return new MoneyTransferRecentSendingMethodResponse(source, null);
    }

    @Override
    public MoneyTransferRecentSendingMethodResponse[] newArray(int size) {
        return new MoneyTransferRecentSendingMethodResponse[size];

    }
}
