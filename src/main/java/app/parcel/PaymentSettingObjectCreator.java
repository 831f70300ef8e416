/*
 * Parcelable creator that rebuilds PaymentSettingObject via its two-argument constructor, passing
 * the Parcel and null; newArray returns a PaymentSettingObject array whose elements start null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.PaymentSettingObject;

public final class PaymentSettingObjectCreator implements Parcelable.Creator<PaymentSettingObject> {

    @Override
    public PaymentSettingObject createFromParcel(Parcel source) {
        return new PaymentSettingObject(source, null);
    }

    @Override
    public PaymentSettingObject[] newArray(int size) {
        return new PaymentSettingObject[size];

    }
}
