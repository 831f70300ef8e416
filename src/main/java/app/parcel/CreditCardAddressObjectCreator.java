/*
 * Parcelable creator for CreditCardAddressObject: the Parcel goes straight to its constructor for
 * reading, and newArray returns an array whose elements all start null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.CreditCardAddressObject;

public final class CreditCardAddressObjectCreator implements Parcelable.Creator<CreditCardAddressObject> {

    @Override
    public CreditCardAddressObject createFromParcel(Parcel source) {
        return new CreditCardAddressObject(source);
    }

    @Override
    public CreditCardAddressObject[] newArray(int size) {
        return new CreditCardAddressObject[size];

    }
}
