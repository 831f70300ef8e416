/*
 * Rebuilds MoneyTransferRemitterPersonalInfoObject from a Parcel through its two-argument
 * constructor, always supplying null as the second argument; newArray returns an array of that
 * type with every slot null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferRemitterPersonalInfoObject;

public final class MoneyTransferRemitterPersonalInfoObjectCreator implements Parcelable.Creator<MoneyTransferRemitterPersonalInfoObject> {

    @Override
    public MoneyTransferRemitterPersonalInfoObject createFromParcel(Parcel source) {
        return new MoneyTransferRemitterPersonalInfoObject(source, null);
    }

    @Override
    public MoneyTransferRemitterPersonalInfoObject[] newArray(int size) {
        return new MoneyTransferRemitterPersonalInfoObject[size];

    }
}
