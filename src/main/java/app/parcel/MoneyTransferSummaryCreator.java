/*
 * Parcelable creator for MoneyTransferTransactionSummaryObject. It hands the parcel to the
 * entity's Parcel constructor and returns null-filled arrays of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferTransactionSummaryObject;

public final class MoneyTransferSummaryCreator implements Parcelable.Creator<MoneyTransferTransactionSummaryObject> {
    @Override
    public MoneyTransferTransactionSummaryObject createFromParcel(Parcel in) {
        return new MoneyTransferTransactionSummaryObject(in);
    }

    @Override
    public MoneyTransferTransactionSummaryObject[] newArray(int size) {
        return new MoneyTransferTransactionSummaryObject[size];
    }

}
