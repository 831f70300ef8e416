package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferTransactionSummaryObject;

/**
 * Parcelable creator for MoneyTransferTransactionSummaryObject that restores an instance through
 * its Parcel constructor and allocates arrays of that type.
 */
public final class MoneyTransferSummaryObjectCreator implements Parcelable.Creator<MoneyTransferTransactionSummaryObject> {
    @Override
    public MoneyTransferTransactionSummaryObject createFromParcel(Parcel in) {
        // The creator reads no fields itself; the order of reads lives in the entity constructor.
        return new MoneyTransferTransactionSummaryObject(in);
    }

    @Override
    public MoneyTransferTransactionSummaryObject[] newArray(int size) {
        return new MoneyTransferTransactionSummaryObject[size];
    }
}
