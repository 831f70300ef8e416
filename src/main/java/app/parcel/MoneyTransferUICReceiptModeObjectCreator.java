/*
 * Parcelable creator for MoneyTransferUICReceiptModeObject. It constructs each instance from the
 * parcel, with null as the second argument, and allocates typed arrays.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferUICReceiptModeObject;

public final class MoneyTransferUICReceiptModeObjectCreator implements Parcelable.Creator<MoneyTransferUICReceiptModeObject> {
    @Override
    public MoneyTransferUICReceiptModeObject createFromParcel(Parcel in) {
        return new MoneyTransferUICReceiptModeObject(in, null);
    }

    @Override
    public MoneyTransferUICReceiptModeObject[] newArray(int size) {
        return new MoneyTransferUICReceiptModeObject[size];
    }
}
