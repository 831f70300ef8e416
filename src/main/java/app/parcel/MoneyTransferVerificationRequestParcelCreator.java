/*
 * Recreates MoneyTransferInformationVerificationRequest from a Parcel by calling its constructor
 * with the parcel and null. newArray returns an array of that type of the given size with every
 * element null, ready for the framework to fill.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferInformationVerificationRequest;

public final class MoneyTransferVerificationRequestParcelCreator implements Parcelable.Creator<MoneyTransferInformationVerificationRequest> {
    @Override
    public MoneyTransferInformationVerificationRequest createFromParcel(Parcel source) {
        return new MoneyTransferInformationVerificationRequest(source, null);
    }

    @Override
    public MoneyTransferInformationVerificationRequest[] newArray(int size) {
        return new MoneyTransferInformationVerificationRequest[size];
    }
}
