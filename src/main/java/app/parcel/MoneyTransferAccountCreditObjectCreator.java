/*
 * Parcelable creator that rebuilds MoneyTransferAccountCreditObject through its two-argument
 * constructor, passing the Parcel and null. The constructor reads values in written order.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferAccountCreditObject;

public final class MoneyTransferAccountCreditObjectCreator implements Parcelable.Creator<MoneyTransferAccountCreditObject> {
    public MoneyTransferAccountCreditObjectCreator() {
    }

    @Override
    public MoneyTransferAccountCreditObject createFromParcel(Parcel in) {
        return new MoneyTransferAccountCreditObject(in, null);
    }

    @Override
    public MoneyTransferAccountCreditObject[] newArray(int size) {
        // Returns size slots, each null until filled.
        return new MoneyTransferAccountCreditObject[size];
    }
}
