/*
 * Turns a Parcel back into a MoneyTransferQuickQuoteResponse, delegating all field reading to the
 * MoneyTransferQuickQuoteResponse(Parcel) constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferQuickQuoteResponse;

public final class MoneyTransferQuickQuoteResponseCreator implements Parcelable.Creator<MoneyTransferQuickQuoteResponse> {
    @Override
    public MoneyTransferQuickQuoteResponse createFromParcel(Parcel in) {
        return new MoneyTransferQuickQuoteResponse(in);
    }

    @Override
    public MoneyTransferQuickQuoteResponse[] newArray(int size) {
        // Returns size null slots that the caller fills, and a negative size throws
        // NegativeArraySizeException.
        return new MoneyTransferQuickQuoteResponse[size];
    }
}
