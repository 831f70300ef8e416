/*
 * Parcelable creator for MoneyTransferSendConfirmRequest: the Parcel goes straight to its
 * constructor, which reads the fields back, and newArray allocates an array whose elements start
 * null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferSendConfirmRequest;

public final class MoneyTransferSendConfirmRequestCreator implements Parcelable.Creator<MoneyTransferSendConfirmRequest> {

    @Override
    public MoneyTransferSendConfirmRequest createFromParcel(Parcel source) {
        return new MoneyTransferSendConfirmRequest(source);
    }

    @Override
    public MoneyTransferSendConfirmRequest[] newArray(int size) {
        return new MoneyTransferSendConfirmRequest[size];

    }
}
