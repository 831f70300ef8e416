/*
 * Parcelable.Creator for MoneyTransferCountryObject; reading is left to the entity's constructor,
 * called with the Parcel and null, and newArray sizes typed arrays.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferCountryObject;

public final class MoneyTransferCountryObjectCreator implements Parcelable.Creator<MoneyTransferCountryObject> {
    @Override
    public MoneyTransferCountryObject[] newArray(int i) {
        return new MoneyTransferCountryObject[i];
    }

    @Override
    public MoneyTransferCountryObject createFromParcel(Parcel parcel) {
        return new MoneyTransferCountryObject(parcel, null);
    }
}
