/*
 * Rebuilds a ReferralCodeByAccountResponseObject from a Parcel for Android, with every field read
 * by the ReferralCodeByAccountResponseObject(Parcel) constructor in its own order.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.ReferralCodeByAccountResponseObject;

public final class ReferralCodeByAccountResponseObjectCreator implements Parcelable.Creator<ReferralCodeByAccountResponseObject> {
    @Override
    public ReferralCodeByAccountResponseObject createFromParcel(Parcel in) {
        return new ReferralCodeByAccountResponseObject(in);
    }

    @Override
    public ReferralCodeByAccountResponseObject[] newArray(int size) {
        // Each slot is null until the caller fills it, and a negative size throws
        // NegativeArraySizeException.
        return new ReferralCodeByAccountResponseObject[size];
    }
}
