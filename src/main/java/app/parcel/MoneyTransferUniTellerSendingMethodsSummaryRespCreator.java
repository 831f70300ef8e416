/*
 * Parcelable.Creator for the sending-methods summary response; unlike the other money-transfer
 * creators here, it calls a one-argument Parcel constructor, leaving all field reading to the
 * entity, and newArray allocates typed arrays of the given size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferUniTellerSendingMethodsSummaryResp;

public final class MoneyTransferUniTellerSendingMethodsSummaryRespCreator implements Parcelable.Creator<MoneyTransferUniTellerSendingMethodsSummaryResp> {
    @Override
    public MoneyTransferUniTellerSendingMethodsSummaryResp[] newArray(int i) {
        return new MoneyTransferUniTellerSendingMethodsSummaryResp[i];
    }

    @Override
    public MoneyTransferUniTellerSendingMethodsSummaryResp createFromParcel(Parcel parcel) {
        return new MoneyTransferUniTellerSendingMethodsSummaryResp(parcel);
    }
}
