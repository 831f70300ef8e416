/*
 * Rebuilds a MoneyTransferPayerSummaryObject from a Parcel for Android, with every field read by
 * the MoneyTransferPayerSummaryObject(Parcel) constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferPayerSummaryObject;

public final class MoneyTransferPayerSummaryObjectCreator implements Parcelable.Creator<MoneyTransferPayerSummaryObject> {
    @Override
    public MoneyTransferPayerSummaryObject createFromParcel(Parcel in) {
        return new MoneyTransferPayerSummaryObject(in);
    }

    @Override
    public MoneyTransferPayerSummaryObject[] newArray(int size) {
        // Every slot starts null until the caller fills it, and a negative size throws
        // NegativeArraySizeException.
        return new MoneyTransferPayerSummaryObject[size];
    }
}
