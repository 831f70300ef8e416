/*
 * Restores PaymentSettingExtraInfoObject from a Parcel through its two-argument constructor,
 * always passing null as the second argument; newArray allocates a null-filled array of the
 * requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.PaymentSettingExtraInfoObject;

public final class PaymentSettingExtraInfoObjectCreator implements Parcelable.Creator<PaymentSettingExtraInfoObject> {

    @Override
    public PaymentSettingExtraInfoObject createFromParcel(Parcel source) {
        return new PaymentSettingExtraInfoObject(source, null);
    }

    @Override
    public PaymentSettingExtraInfoObject[] newArray(int size) {
        return new PaymentSettingExtraInfoObject[size];

    }
}
