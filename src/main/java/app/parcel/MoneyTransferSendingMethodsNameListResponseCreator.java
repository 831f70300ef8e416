/*
 * Rebuilds MoneyTransferSendingMethodsNameListRespone, spelled as the entity names it, by passing
 * the Parcel to its constructor, which reads values in their written order.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferSendingMethodsNameListRespone;

public final class MoneyTransferSendingMethodsNameListResponseCreator implements Parcelable.Creator<MoneyTransferSendingMethodsNameListRespone> {
    public MoneyTransferSendingMethodsNameListResponseCreator() {
    }

    @Override
    public MoneyTransferSendingMethodsNameListRespone createFromParcel(Parcel in) {
        return new MoneyTransferSendingMethodsNameListRespone(in);
    }

    @Override
    public MoneyTransferSendingMethodsNameListRespone[] newArray(int size) {
        // Slots start as null; the requested size is used unchanged as the array length.
        return new MoneyTransferSendingMethodsNameListRespone[size];
    }
}
