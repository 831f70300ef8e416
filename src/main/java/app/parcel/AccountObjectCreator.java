/*
 * Rebuilds AccountObject instances from a Parcel through its Parcel constructor, and allocates
 * AccountObject arrays whose slots all start null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.AccountObject;

public final class AccountObjectCreator implements Parcelable.Creator<AccountObject> {

    @Override
    public AccountObject createFromParcel(Parcel source) {
        return new AccountObject(source);
    }

    @Override
    public AccountObject[] newArray(int size) {
        return new AccountObject[size];

    }
}
