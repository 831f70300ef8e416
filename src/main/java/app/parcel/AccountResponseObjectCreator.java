/*
 * Parcelable creator that rebuilds AccountResponseObject by passing the Parcel to its constructor;
 * newArray allocates an array whose every element starts null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.AccountResponseObject;

public final class AccountResponseObjectCreator implements Parcelable.Creator<AccountResponseObject> {

    @Override
    public AccountResponseObject createFromParcel(Parcel source) {
        return new AccountResponseObject(source);
    }

    @Override
    public AccountResponseObject[] newArray(int size) {
        return new AccountResponseObject[size];

    }
}
