/*
 * Parcelable creator for MoneyTransferTransactionDetailResponse. It passes the parcel to the
 * entity's Parcel constructor and allocates typed arrays.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferTransactionDetailResponse;

public final class MoneyTransferTransactionDetailResponseCreator implements Parcelable.Creator<MoneyTransferTransactionDetailResponse> {
    @Override
    public MoneyTransferTransactionDetailResponse createFromParcel(Parcel in) {
        // All field reading, and its order, is inside the entity's constructor.
        return new MoneyTransferTransactionDetailResponse(in);
    }

    @Override
    public MoneyTransferTransactionDetailResponse[] newArray(int size) {
        return new MoneyTransferTransactionDetailResponse[size];
    }
}
