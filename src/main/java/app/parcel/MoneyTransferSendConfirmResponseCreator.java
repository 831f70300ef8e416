/*
 * Restores MoneyTransferSendConfirmResponse from a Parcel via its Parcel constructor, which does
 * all the reading; newArray returns a MoneyTransferSendConfirmResponse array of the requested size
 * filled with nulls.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferSendConfirmResponse;

public final class MoneyTransferSendConfirmResponseCreator implements Parcelable.Creator<MoneyTransferSendConfirmResponse> {

    @Override
    public MoneyTransferSendConfirmResponse createFromParcel(Parcel source) {
        return new MoneyTransferSendConfirmResponse(source);
    }

    @Override
    public MoneyTransferSendConfirmResponse[] newArray(int size) {
        return new MoneyTransferSendConfirmResponse[size];

    }
}
