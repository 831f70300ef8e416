/*
 * Rebuilds a MoneyTransferBeneficiarySummaryResponse from a Parcel for Android, with the entity's
 * Parcel constructor doing every field read in its own order.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferBeneficiarySummaryResponse;

public final class MoneyTransferBeneficiarySummaryResponseCreator implements Parcelable.Creator<MoneyTransferBeneficiarySummaryResponse> {
    @Override
    public MoneyTransferBeneficiarySummaryResponse createFromParcel(Parcel in) {
        return new MoneyTransferBeneficiarySummaryResponse(in);
    }

    @Override
    public MoneyTransferBeneficiarySummaryResponse[] newArray(int size) {
        // Slots start null until the caller fills them, and a negative size throws
        // NegativeArraySizeException from the array allocation.
        return new MoneyTransferBeneficiarySummaryResponse[size];
    }
}
