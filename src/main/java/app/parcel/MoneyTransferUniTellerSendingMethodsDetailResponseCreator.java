/*
 * Turns a Parcel back into a MoneyTransferUniTellerSendingMethodsDetailResponse for Android. The
 * creator reads nothing itself, and the MoneyTransferUniTellerSendingMethodsDetailResponse(Parcel)
 * constructor consumes all of the data.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferUniTellerSendingMethodsDetailResponse;

public final class MoneyTransferUniTellerSendingMethodsDetailResponseCreator implements Parcelable.Creator<MoneyTransferUniTellerSendingMethodsDetailResponse> {
    @Override
    public MoneyTransferUniTellerSendingMethodsDetailResponse createFromParcel(Parcel in) {
        return new MoneyTransferUniTellerSendingMethodsDetailResponse(in);
    }

    @Override
    public MoneyTransferUniTellerSendingMethodsDetailResponse[] newArray(int size) {
        // Every slot starts null until the caller fills it, and a negative size throws
        // NegativeArraySizeException during allocation of the returned array.
        return new MoneyTransferUniTellerSendingMethodsDetailResponse[size];
    }
}
