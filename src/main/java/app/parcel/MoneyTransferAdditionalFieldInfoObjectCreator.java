/*
 * Parcelable creator that restores MoneyTransferAdditionalFieldInfoObject instances and allocates
 * arrays of them for the platform's Parcelable machinery.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferAdditionalFieldInfoObject;

public final class MoneyTransferAdditionalFieldInfoObjectCreator implements Parcelable.Creator<MoneyTransferAdditionalFieldInfoObject> {
    @Override
    public MoneyTransferAdditionalFieldInfoObject createFromParcel(Parcel in) {
        // Passes the parcel and null to the two-argument constructor; reading of fields is left to
        // that constructor.
        return new MoneyTransferAdditionalFieldInfoObject(in, null);
    }

    @Override
    public MoneyTransferAdditionalFieldInfoObject[] newArray(int size) {
        return new MoneyTransferAdditionalFieldInfoObject[size];
    }
}
