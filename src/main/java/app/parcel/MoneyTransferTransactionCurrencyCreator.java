/*
 * Rebuilds MoneyTransferTransactionCurrency by passing the Parcel to its constructor, which
 * consumes values in the same order the entity wrote them.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferTransactionCurrency;

public final class MoneyTransferTransactionCurrencyCreator implements Parcelable.Creator<MoneyTransferTransactionCurrency> {
    public MoneyTransferTransactionCurrencyCreator() {
    }

    @Override
    public MoneyTransferTransactionCurrency createFromParcel(Parcel in) {
        return new MoneyTransferTransactionCurrency(in);
    }

    @Override
    public MoneyTransferTransactionCurrency[] newArray(int size) {
        // Returns size slots, all null at first.
        return new MoneyTransferTransactionCurrency[size];
    }
}
