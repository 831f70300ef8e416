/*
 * Parcelable.Creator for ReferralAccountStatusObject that rebuilds each instance by passing the
 * Parcel to the entity's Parcel constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.ReferralAccountStatusObject;

public final class ReferralAccountStatusObjectCreator implements Parcelable.Creator<ReferralAccountStatusObject> {
    @Override
    public ReferralAccountStatusObject createFromParcel(Parcel in) {
        return new ReferralAccountStatusObject(in);
    }

    @Override
    public ReferralAccountStatusObject[] newArray(int size) {
        // Slots start null, and a negative size throws NegativeArraySizeException from the
        // allocation.
        return new ReferralAccountStatusObject[size];
    }
}
