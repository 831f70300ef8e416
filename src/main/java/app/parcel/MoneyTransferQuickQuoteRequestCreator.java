/*
 * Parcelable.Creator for MoneyTransferQuickQuoteRequest that rebuilds each request by handing the
 * Parcel to the entity's own constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferQuickQuoteRequest;

public final class MoneyTransferQuickQuoteRequestCreator implements Parcelable.Creator<MoneyTransferQuickQuoteRequest> {
    @Override
    public MoneyTransferQuickQuoteRequest createFromParcel(Parcel in) {
        return new MoneyTransferQuickQuoteRequest(in);
    }

    @Override
    public MoneyTransferQuickQuoteRequest[] newArray(int size) {
        // Every slot starts null, and a size below zero throws NegativeArraySizeException.
        return new MoneyTransferQuickQuoteRequest[size];
    }
}
