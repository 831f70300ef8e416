/*
 * Rebuilds AvailableProductBean from a Parcel by delegating to its Parcel constructor, which must
 * read the fields in the order they were written.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.AvailableProductBean;

public final class AvailableProductBeanCreator implements Parcelable.Creator<AvailableProductBean> {
    public AvailableProductBeanCreator() {
    }

    @Override
    public AvailableProductBean createFromParcel(Parcel in) {
        return new AvailableProductBean(in);
    }

    @Override
    public AvailableProductBean[] newArray(int size) {
        // The array slots begin as null.
        return new AvailableProductBean[size];
    }
}
