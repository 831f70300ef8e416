/*
 * Parcelable creator for MoneyTransferSendMoneyPreviewResponse: createFromParcel lets that type's
 * Parcel constructor read the fields back in written order, and newArray allocates an array of
 * nulls.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferSendMoneyPreviewResponse;

public final class MoneyTransferSendMoneyPreviewResponseCreator implements Parcelable.Creator<MoneyTransferSendMoneyPreviewResponse> {

    @Override
    public MoneyTransferSendMoneyPreviewResponse createFromParcel(Parcel source) {
        return new MoneyTransferSendMoneyPreviewResponse(source);
    }

    @Override
    public MoneyTransferSendMoneyPreviewResponse[] newArray(int size) {
        return new MoneyTransferSendMoneyPreviewResponse[size];

    }
}
