/*
 * Rebuilds MoneyTransferSendMoneyPreviewRequest from a Parcel through its Parcel constructor,
 * which must read fields in the order they were written; newArray returns a null-filled array of
 * the given size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferSendMoneyPreviewRequest;

public final class MoneyTransferSendMoneyPreviewRequestCreator implements Parcelable.Creator<MoneyTransferSendMoneyPreviewRequest> {

    @Override
    public MoneyTransferSendMoneyPreviewRequest createFromParcel(Parcel source) {
        return new MoneyTransferSendMoneyPreviewRequest(source);
    }

    @Override
    public MoneyTransferSendMoneyPreviewRequest[] newArray(int size) {
        return new MoneyTransferSendMoneyPreviewRequest[size];

    }
}
