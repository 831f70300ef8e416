/*
 * Parcelable creator that hands the Parcel to MoneyTransferSendingMethodDetailsObject's
 * constructor. Values must be read back in exactly the order the entity wrote them.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferSendingMethodDetailsObject;

public final class MoneyTransferSendingMethodDetailsObjectCreator implements Parcelable.Creator<MoneyTransferSendingMethodDetailsObject> {
    public MoneyTransferSendingMethodDetailsObjectCreator() {
    }

    @Override
    public MoneyTransferSendingMethodDetailsObject createFromParcel(Parcel in) {
        return new MoneyTransferSendingMethodDetailsObject(in);
    }

    @Override
    public MoneyTransferSendingMethodDetailsObject[] newArray(int size) {
        // Returns an array of size elements, all of them null at first.
        return new MoneyTransferSendingMethodDetailsObject[size];
    }
}
