/*
 * Rebuilds a MoneyTransferUniTellerAddSendingMethodRequest from a Parcel for Android, leaving
 * every field read to the entity's Parcel constructor and adding no checks here.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferUniTellerAddSendingMethodRequest;

public final class MoneyTransferUniTellerAddSendingMethodRequestCreator implements Parcelable.Creator<MoneyTransferUniTellerAddSendingMethodRequest> {
    @Override
    public MoneyTransferUniTellerAddSendingMethodRequest createFromParcel(Parcel in) {
        return new MoneyTransferUniTellerAddSendingMethodRequest(in);
    }

    @Override
    public MoneyTransferUniTellerAddSendingMethodRequest[] newArray(int size) {
        // Each slot is null until the caller fills it, and a negative size throws
        // NegativeArraySizeException from the array allocation.
        return new MoneyTransferUniTellerAddSendingMethodRequest[size];
    }
}
