/*
 * Parcelable creator that restores MoneyTransferAnswerOptionObject instances from a parcel.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferAnswerOptionObject;

public final class MoneyTransferAnswerOptionObjectCreator implements Parcelable.Creator<MoneyTransferAnswerOptionObject> {
    @Override
    public MoneyTransferAnswerOptionObject createFromParcel(Parcel in) {
        // The second constructor argument is passed as null; the parcel alone is handed over for
        // reading.
        return new MoneyTransferAnswerOptionObject(in, null);
    }

    @Override
    public MoneyTransferAnswerOptionObject[] newArray(int size) {
        return new MoneyTransferAnswerOptionObject[size];
    }
}
