/*
 * Parcelable.Creator for MoneyTransferCurrencyObject: createFromParcel passes the Parcel and null
 * to the entity's constructor, which does the field reading; newArray returns a sized typed array.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferCurrencyObject;

public final class MoneyTransferCurrencyObjectCreator implements Parcelable.Creator<MoneyTransferCurrencyObject> {
    @Override
    public MoneyTransferCurrencyObject[] newArray(int i) {
        return new MoneyTransferCurrencyObject[i];
    }

    @Override
    public MoneyTransferCurrencyObject createFromParcel(Parcel parcel) {
        return new MoneyTransferCurrencyObject(parcel, null);
    }
}
