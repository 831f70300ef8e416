/*
 * Turns a Parcel back into a ReferralCodeByAccountBeanObject. The creator reads nothing itself and
 * delegates all reading to the entity's Parcel constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.ReferralCodeByAccountBeanObject;

public final class ReferralCodeByAccountBeanObjectCreator implements Parcelable.Creator<ReferralCodeByAccountBeanObject> {
    @Override
    public ReferralCodeByAccountBeanObject createFromParcel(Parcel in) {
        return new ReferralCodeByAccountBeanObject(in);
    }

    @Override
    public ReferralCodeByAccountBeanObject[] newArray(int size) {
        // Returns an array of size null slots, and a size below zero throws
        // NegativeArraySizeException.
        return new ReferralCodeByAccountBeanObject[size];
    }
}
