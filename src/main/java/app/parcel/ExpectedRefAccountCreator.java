/*
 * Parcelable creator that rebuilds an ExpectedRefAccount from a parcel and allocates
 * ExpectedRefAccount arrays of a given size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.ExpectedRefAccount;

public final class ExpectedRefAccountCreator implements Parcelable.Creator<ExpectedRefAccount> {
    @Override
    public ExpectedRefAccount createFromParcel(Parcel in) {
        // All field reading happens in the entity's constructor.
        return new ExpectedRefAccount(in);
    }

    @Override
    public ExpectedRefAccount[] newArray(int size) {
        return new ExpectedRefAccount[size];
    }
}
