/*
 * Parcelable creator for AccountPresenceStatusObject: createFromParcel hands the Parcel to that
 * type's constructor, which reads it back, and newArray returns an array of nulls.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.AccountPresenceStatusObject;

public final class AccountPresenceStatusObjectCreator implements Parcelable.Creator<AccountPresenceStatusObject> {

    @Override
    public AccountPresenceStatusObject createFromParcel(Parcel source) {
        return new AccountPresenceStatusObject(source);
    }

    @Override
    public AccountPresenceStatusObject[] newArray(int size) {
        return new AccountPresenceStatusObject[size];

    }
}
