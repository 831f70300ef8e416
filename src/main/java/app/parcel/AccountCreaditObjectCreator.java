/*
 * Parcelable.Creator for AccountCreaditObject: builds it through its Parcel constructor, which
 * must read fields in write order; newArray returns a null-filled array.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.AccountCreaditObject;

public final class AccountCreaditObjectCreator implements Parcelable.Creator<AccountCreaditObject> {
    @Override
    public AccountCreaditObject createFromParcel(Parcel in) {
        return new AccountCreaditObject(in);
    }

    @Override
    public AccountCreaditObject[] newArray(int size) {
        return new AccountCreaditObject[size];
    }
}
