/*
 * Rebuilds a MoneyTransferDataSendMoneyResponse from a Parcel for Android. All reading happens in
 * the entity's Parcel constructor, not in this creator.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferDataSendMoneyResponse;

public final class MoneyTransferDataSendMoneyResponseCreator implements Parcelable.Creator<MoneyTransferDataSendMoneyResponse> {
    @Override
    public MoneyTransferDataSendMoneyResponse createFromParcel(Parcel in) {
        return new MoneyTransferDataSendMoneyResponse(in);
    }

    @Override
    public MoneyTransferDataSendMoneyResponse[] newArray(int size) {
        // Returns size null slots that the caller fills, and a negative size throws
        // NegativeArraySizeException.
        return new MoneyTransferDataSendMoneyResponse[size];
    }
}
