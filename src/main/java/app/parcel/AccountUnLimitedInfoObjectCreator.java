/*
 * Parcelable creator for AccountUnLimitedInfoObject: createFromParcel calls its two-argument
 * constructor with the Parcel and a null second argument, and newArray returns a null-filled
 * array.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.AccountUnLimitedInfoObject;

public final class AccountUnLimitedInfoObjectCreator implements Parcelable.Creator<AccountUnLimitedInfoObject> {

    @Override
    public AccountUnLimitedInfoObject createFromParcel(Parcel source) {
        return new AccountUnLimitedInfoObject(source, null);
    }

    @Override
    public AccountUnLimitedInfoObject[] newArray(int size) {
        return new AccountUnLimitedInfoObject[size];

    }
}
