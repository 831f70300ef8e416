/*
 * Reads MoneyTransferPartnerCodeInfoObject back from a Parcel by handing the parcel and a null
 * second argument to its constructor. newArray allocates an array of the requested length with all
 * slots null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferPartnerCodeInfoObject;

public final class MoneyTransferPartnerCodeInfoObjectParcelCreator implements Parcelable.Creator<MoneyTransferPartnerCodeInfoObject> {
    @Override
    public MoneyTransferPartnerCodeInfoObject createFromParcel(Parcel source) {
        return new MoneyTransferPartnerCodeInfoObject(source, null);
    }

    @Override
    public MoneyTransferPartnerCodeInfoObject[] newArray(int size) {
        return new MoneyTransferPartnerCodeInfoObject[size];
    }
}
