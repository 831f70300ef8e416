/*
 * Parcelable creator that restores a PointHistoryNewBean by handing the whole parcel to its Parcel
 * constructor, and allocates null-filled arrays of that type.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.PointHistoryNewBean;

public final class PointHistoryNewBeanCreator implements Parcelable.Creator<PointHistoryNewBean> {
    @Override
    public PointHistoryNewBean createFromParcel(Parcel in) {
        return new PointHistoryNewBean(in);
    }

    @Override
    public PointHistoryNewBean[] newArray(int size) {
        return new PointHistoryNewBean[size];
    }
}
