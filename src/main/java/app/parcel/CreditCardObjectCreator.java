/*
 * Restores CreditCardObject from a Parcel through its Parcel constructor, and newArray allocates a
 * CreditCardObject array filled with nulls of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.CreditCardObject;

public final class CreditCardObjectCreator implements Parcelable.Creator<CreditCardObject> {

    @Override
    public CreditCardObject createFromParcel(Parcel source) {
        return new CreditCardObject(source);
    }

    @Override
    public CreditCardObject[] newArray(int size) {
        return new CreditCardObject[size];

    }
}
