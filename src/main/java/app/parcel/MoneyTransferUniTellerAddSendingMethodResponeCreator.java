/*
 * Parcelable.Creator that restores a MoneyTransferUniTellerAddSendingMethodRespone from a Parcel
 * by handing the whole Parcel to the entity's constructor, which defines what is read.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferUniTellerAddSendingMethodRespone;

public final class MoneyTransferUniTellerAddSendingMethodResponeCreator implements Parcelable.Creator<MoneyTransferUniTellerAddSendingMethodRespone> {
    @Override
    public MoneyTransferUniTellerAddSendingMethodRespone createFromParcel(Parcel in) {
        return new MoneyTransferUniTellerAddSendingMethodRespone(in);
    }

    @Override
    public MoneyTransferUniTellerAddSendingMethodRespone[] newArray(int size) {
        // Returns an array of size null slots for the caller to fill, and a size below zero throws
        // NegativeArraySizeException.
        return new MoneyTransferUniTellerAddSendingMethodRespone[size];
    }
}
