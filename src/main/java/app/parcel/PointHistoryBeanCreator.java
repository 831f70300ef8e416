/*
 * Rebuilds PointHistoryBean from a Parcel through its two-argument constructor, passing null as
 * the second argument.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.PointHistoryBean;

public final class PointHistoryBeanCreator implements Parcelable.Creator<PointHistoryBean> {
    public PointHistoryBeanCreator() {
    }

    @Override
    public PointHistoryBean createFromParcel(Parcel in) {
        return new PointHistoryBean(in, null);
    }

    @Override
    public PointHistoryBean[] newArray(int size) {
        // Returns size slots, each null until filled.
        return new PointHistoryBean[size];
    }
}
