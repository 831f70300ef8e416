/*
 * Restores MoneyTransferInformationVerificationResponse from a Parcel through its two-argument
 * constructor, with null as the second argument. newArray allocates null-filled arrays of that
 * type when the framework reads several responses from one parcel.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferInformationVerificationResponse;

public final class MoneyTransferVerificationResponseParcelCreator implements Parcelable.Creator<MoneyTransferInformationVerificationResponse> {
    @Override
    public MoneyTransferInformationVerificationResponse createFromParcel(Parcel source) {
        return new MoneyTransferInformationVerificationResponse(source, null);
    }

    @Override
    public MoneyTransferInformationVerificationResponse[] newArray(int size) {
        return new MoneyTransferInformationVerificationResponse[size];
    }
}
