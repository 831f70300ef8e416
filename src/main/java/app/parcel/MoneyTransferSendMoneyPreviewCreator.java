/*
 * Parcelable creator that rebuilds MoneyTransferSendMoneyPreview by passing the Parcel to its
 * constructor; newArray allocates a MoneyTransferSendMoneyPreview array whose slots all start
 * null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferSendMoneyPreview;

public final class MoneyTransferSendMoneyPreviewCreator implements Parcelable.Creator<MoneyTransferSendMoneyPreview> {

    @Override
    public MoneyTransferSendMoneyPreview createFromParcel(Parcel source) {
        return new MoneyTransferSendMoneyPreview(source);
    }

    @Override
    public MoneyTransferSendMoneyPreview[] newArray(int size) {
        return new MoneyTransferSendMoneyPreview[size];

    }
}
