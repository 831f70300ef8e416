/*
 * Parcelable.Creator that restores MoneyTransferCurrencyReceivedObject from a Parcel via the
 * entity's two-argument constructor, with null as the second argument, and supplies typed arrays
 * of any requested length.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferCurrencyReceivedObject;

public final class MoneyTransferCurrencyReceivedObjectCreator implements Parcelable.Creator<MoneyTransferCurrencyReceivedObject> {
    @Override
    public MoneyTransferCurrencyReceivedObject[] newArray(int i) {
        return new MoneyTransferCurrencyReceivedObject[i];
    }

    @Override
    public MoneyTransferCurrencyReceivedObject createFromParcel(Parcel parcel) {
        return new MoneyTransferCurrencyReceivedObject(parcel, null);
    }
}
