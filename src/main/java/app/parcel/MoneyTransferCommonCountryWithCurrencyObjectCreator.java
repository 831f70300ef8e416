/*
 * Parcelable.Creator for MoneyTransferCommonCountryWithCurrencyObject: createFromParcel calls the
 * entity's two-argument constructor with the Parcel and null, and newArray returns a typed array
 * of the given size with null elements.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferCommonCountryWithCurrencyObject;

public final class MoneyTransferCommonCountryWithCurrencyObjectCreator implements Parcelable.Creator<MoneyTransferCommonCountryWithCurrencyObject> {
    @Override
    public MoneyTransferCommonCountryWithCurrencyObject[] newArray(int i) {
        return new MoneyTransferCommonCountryWithCurrencyObject[i];
    }

    @Override
    public MoneyTransferCommonCountryWithCurrencyObject createFromParcel(Parcel parcel) {
        return new MoneyTransferCommonCountryWithCurrencyObject(parcel, null);
    }
}
