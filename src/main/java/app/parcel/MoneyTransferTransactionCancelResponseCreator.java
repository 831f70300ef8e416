/*
 * Parcelable creator delegating to MoneyTransferTransactionCancelRespone's Parcel constructor.
 * That constructor must read each field back in the order it was written.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferTransactionCancelRespone;

public final class MoneyTransferTransactionCancelResponseCreator implements Parcelable.Creator<MoneyTransferTransactionCancelRespone> {
    public MoneyTransferTransactionCancelResponseCreator() {
    }

    @Override
    public MoneyTransferTransactionCancelRespone createFromParcel(Parcel in) {
        return new MoneyTransferTransactionCancelRespone(in);
    }

    @Override
    public MoneyTransferTransactionCancelRespone[] newArray(int size) {
        // Slots in the returned array all begin as null.
        return new MoneyTransferTransactionCancelRespone[size];
    }
}
