/*
 * Rebuilds MoneyTransferTransactionCancelRequestObject from a Parcel through its two-argument
 * constructor, with null as the second argument. Reading must follow the order in which the entity
 * wrote its values.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferTransactionCancelRequestObject;

public final class MoneyTransferTransactionCancelRequestObjectCreator implements Parcelable.Creator<MoneyTransferTransactionCancelRequestObject> {
    public MoneyTransferTransactionCancelRequestObjectCreator() {
    }

    @Override
    public MoneyTransferTransactionCancelRequestObject createFromParcel(Parcel in) {
        return new MoneyTransferTransactionCancelRequestObject(in, null);
    }

    @Override
    public MoneyTransferTransactionCancelRequestObject[] newArray(int size) {
        // Returns an array of exactly size slots, each starting as null.
        return new MoneyTransferTransactionCancelRequestObject[size];
    }
}
