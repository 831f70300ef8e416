/*
 * Rebuilds PaymentInfoV2 from a Parcel through its Parcel constructor, and newArray allocates a
 * PaymentInfoV2 array whose slots all start null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.PaymentInfoV2;

public final class PaymentInfoV2Creator implements Parcelable.Creator<PaymentInfoV2> {

    @Override
    public PaymentInfoV2 createFromParcel(Parcel source) {
        return new PaymentInfoV2(source);
    }

    @Override
    public PaymentInfoV2[] newArray(int size) {
        return new PaymentInfoV2[size];

    }
}
