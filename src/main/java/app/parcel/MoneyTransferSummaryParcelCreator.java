/*
 * Restores MoneyTransferTransactionSummaryObject instances for the platform's Parcelable machinery
 * by passing each parcel to the entity's Parcel constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferTransactionSummaryObject;

public final class MoneyTransferSummaryParcelCreator implements Parcelable.Creator<MoneyTransferTransactionSummaryObject> {
    @Override
    public MoneyTransferTransactionSummaryObject createFromParcel(Parcel in) {
        return new MoneyTransferTransactionSummaryObject(in);
    }

    @Override
    public MoneyTransferTransactionSummaryObject[] newArray(int size) {
        // Slots in the new array start as null.
        return new MoneyTransferTransactionSummaryObject[size];
    }
}
