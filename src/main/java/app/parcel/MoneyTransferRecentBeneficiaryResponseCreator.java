/*
 * Restores MoneyTransferRecentBeneficiaryResponse from a Parcel by calling its two-argument
 * constructor with null as the second argument; newArray allocates an array of that type whose
 * elements all start null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferRecentBeneficiaryResponse;

public final class MoneyTransferRecentBeneficiaryResponseCreator implements Parcelable.Creator<MoneyTransferRecentBeneficiaryResponse> {

    @Override
    public MoneyTransferRecentBeneficiaryResponse createFromParcel(Parcel source) {
        return new MoneyTransferRecentBeneficiaryResponse(source, null);
    }

    @Override
    public MoneyTransferRecentBeneficiaryResponse[] newArray(int size) {
        return new MoneyTransferRecentBeneficiaryResponse[size];

    }
}
