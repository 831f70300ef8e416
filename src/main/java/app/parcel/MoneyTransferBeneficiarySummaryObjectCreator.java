/*
 * Parcelable.Creator for MoneyTransferBeneficiarySummaryObject that rebuilds the object by giving
 * the whole Parcel to its constructor, which holds the read order.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferBeneficiarySummaryObject;

public final class MoneyTransferBeneficiarySummaryObjectCreator implements Parcelable.Creator<MoneyTransferBeneficiarySummaryObject> {
    @Override
    public MoneyTransferBeneficiarySummaryObject createFromParcel(Parcel in) {
        return new MoneyTransferBeneficiarySummaryObject(in);
    }

    @Override
    public MoneyTransferBeneficiarySummaryObject[] newArray(int size) {
        // Every slot is null at first, and a size below zero throws NegativeArraySizeException, as
        // the Java language requires.
        return new MoneyTransferBeneficiarySummaryObject[size];
    }
}
