/*
 * Rebuilds RechargeBean from a Parcel via its Parcel constructor, and allocates null-filled
 * RechargeBean arrays when typed arrays are read.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.RechargeBean;

public final class RechargeBeanParcelCreator implements Parcelable.Creator<RechargeBean> {
    @Override
    public RechargeBean createFromParcel(Parcel source) {
        return new RechargeBean(source);
    }

    @Override
    public RechargeBean[] newArray(int size) {
        return new RechargeBean[size];
    }
}
