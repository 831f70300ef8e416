/*
 * Restores AccountPurchasedHistory from a Parcel by calling its two-argument constructor with null
 * as the second argument; newArray returns an array of nulls of that size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.AccountPurchasedHistory;

public final class AccountPurchasedHistoryCreator implements Parcelable.Creator<AccountPurchasedHistory> {

    @Override
    public AccountPurchasedHistory createFromParcel(Parcel source) {
        return new AccountPurchasedHistory(source, null);
    }

    @Override
    public AccountPurchasedHistory[] newArray(int size) {
        return new AccountPurchasedHistory[size];

    }
}
