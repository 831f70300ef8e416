/*
 * Rebuilds MoneyTransferPayCurrency from a Parcel via its one-argument Parcel constructor, which
 * must consume fields in the order they were written, and allocates typed arrays for bulk reads.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferPayCurrency;

public final class MoneyTransferPayCurrencyParcelCreator implements Parcelable.Creator<MoneyTransferPayCurrency> {
    @Override
    public MoneyTransferPayCurrency createFromParcel(Parcel source) {
        return new MoneyTransferPayCurrency(source);
    }

    @Override
    public MoneyTransferPayCurrency[] newArray(int size) {
        return new MoneyTransferPayCurrency[size];
    }
}
