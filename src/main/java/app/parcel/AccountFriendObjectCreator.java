/*
 * Parcelable.Creator for AccountFriendObject: builds it through its Parcel constructor, which must
 * read fields in write order; newArray returns a null-filled array.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.AccountFriendObject;

public final class AccountFriendObjectCreator implements Parcelable.Creator<AccountFriendObject> {
    @Override
    public AccountFriendObject createFromParcel(Parcel in) {
        return new AccountFriendObject(in);
    }

    @Override
    public AccountFriendObject[] newArray(int size) {
        return new AccountFriendObject[size];
    }
}
