/*
 * Android uses this creator to restore AccountPrivacyObject from a Parcel via its Parcel
 * constructor; newArray gives a null-filled array of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.AccountPrivacyObject;

public final class AccountPrivacyObjectCreator implements Parcelable.Creator<AccountPrivacyObject> {

    @Override
    public AccountPrivacyObject createFromParcel(Parcel source) {
        return new AccountPrivacyObject(source);
    }

    @Override
    public AccountPrivacyObject[] newArray(int size) {
        return new AccountPrivacyObject[size];

    }
}
