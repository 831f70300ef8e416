/*
 * Restores AccountRestrictionObject from a Parcel through its two-argument constructor, always
 * passing null second; newArray returns an AccountRestrictionObject array of nulls sized as asked.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.AccountRestrictionObject;

public final class AccountRestrictionObjectCreator implements Parcelable.Creator<AccountRestrictionObject> {

    @Override
    public AccountRestrictionObject createFromParcel(Parcel source) {
        return new AccountRestrictionObject(source, null);
    }

    @Override
    public AccountRestrictionObject[] newArray(int size) {
        return new AccountRestrictionObject[size];

    }
}
