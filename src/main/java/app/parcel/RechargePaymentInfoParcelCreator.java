/*
 * Recreates RechargePaymentInfo from a Parcel through the entity's Parcel constructor, and creates
 * RechargePaymentInfo arrays of the requested size for bulk unparcelling.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.RechargePaymentInfo;

public final class RechargePaymentInfoParcelCreator implements Parcelable.Creator<RechargePaymentInfo> {
    @Override
    public RechargePaymentInfo createFromParcel(Parcel source) {
        return new RechargePaymentInfo(source);
    }

    @Override
    public RechargePaymentInfo[] newArray(int size) {
        return new RechargePaymentInfo[size];
    }
}
