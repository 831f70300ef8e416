/*
 * Parcelable creator for BaseMoneyTransferResponseObject. It reads nothing itself: it hands the
 * parcel to the entity's Parcel constructor and allocates typed arrays.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.BaseMoneyTransferResponseObject;

public final class BaseMoneyTransferResponseObjectCreator implements Parcelable.Creator<BaseMoneyTransferResponseObject> {
    @Override
    public BaseMoneyTransferResponseObject createFromParcel(Parcel in) {
        return new BaseMoneyTransferResponseObject(in);
    }

    @Override
    public BaseMoneyTransferResponseObject[] newArray(int size) {
        // Every element of the returned array starts as null.
        return new BaseMoneyTransferResponseObject[size];
    }
}
