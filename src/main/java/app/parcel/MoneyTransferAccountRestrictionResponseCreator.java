/*
 * Parcelable creator for MoneyTransferAccountRestrictionResponse. It builds each instance through
 * the entity's two-argument constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferAccountRestrictionResponse;

public final class MoneyTransferAccountRestrictionResponseCreator implements Parcelable.Creator<MoneyTransferAccountRestrictionResponse> {
    @Override
    public MoneyTransferAccountRestrictionResponse createFromParcel(Parcel in) {
        // The parcel is the first argument; the second is passed as null, and the creator itself
        // reads no fields.
        return new MoneyTransferAccountRestrictionResponse(in, null);
    }

    @Override
    public MoneyTransferAccountRestrictionResponse[] newArray(int size) {
        return new MoneyTransferAccountRestrictionResponse[size];
    }
}
