/*
 * Parcelable creator for MoneyTransferAdditionalFieldResponse that builds instances through the
 * entity's two-argument constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferAdditionalFieldResponse;

public final class MoneyTransferAdditionalFieldResponseCreator implements Parcelable.Creator<MoneyTransferAdditionalFieldResponse> {
    @Override
    public MoneyTransferAdditionalFieldResponse createFromParcel(Parcel in) {
        // The parcel is passed first and null second; the creator does no reading of its own.
        return new MoneyTransferAdditionalFieldResponse(in, null);
    }

    @Override
    public MoneyTransferAdditionalFieldResponse[] newArray(int size) {
        return new MoneyTransferAdditionalFieldResponse[size];
    }
}
