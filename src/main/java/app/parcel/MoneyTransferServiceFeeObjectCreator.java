/*
 * Parcelable creator that calls MoneyTransferServiceFeeObject's two-argument constructor with the
 * Parcel and null. That constructor reads fields in the order they were written.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferServiceFeeObject;

public final class MoneyTransferServiceFeeObjectCreator implements Parcelable.Creator<MoneyTransferServiceFeeObject> {
    public MoneyTransferServiceFeeObjectCreator() {
    }

    @Override
    public MoneyTransferServiceFeeObject createFromParcel(Parcel in) {
        return new MoneyTransferServiceFeeObject(in, null);
    }

    @Override
    public MoneyTransferServiceFeeObject[] newArray(int size) {
        // Every slot is null until set.
        return new MoneyTransferServiceFeeObject[size];
    }
}
