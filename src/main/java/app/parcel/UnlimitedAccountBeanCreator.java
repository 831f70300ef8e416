/*
 * Parcelable creator for UnlimitedAccountBean that builds each instance through the entity's
 * two-argument constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.UnlimitedAccountBean;

public final class UnlimitedAccountBeanCreator implements Parcelable.Creator<UnlimitedAccountBean> {
    @Override
    public UnlimitedAccountBean createFromParcel(Parcel in) {
        // The parcel is passed first and null second; the creator reads no fields itself.
        return new UnlimitedAccountBean(in, null);
    }

    @Override
    public UnlimitedAccountBean[] newArray(int size) {
        return new UnlimitedAccountBean[size];
    }
}
