/*
 * Parcelable.Creator that rebuilds GroupInfoBean by passing the Parcel to its constructor, and
 * allocates GroupInfoBean arrays of the requested length.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.GroupInfoBean;

public final class GroupInfoBeanCreator implements Parcelable.Creator<GroupInfoBean> {
    @Override
    public GroupInfoBean[] newArray(int i) {
        return new GroupInfoBean[i];
    }

    @Override
    public GroupInfoBean createFromParcel(Parcel parcel) {
        return new GroupInfoBean(parcel);
    }
}
