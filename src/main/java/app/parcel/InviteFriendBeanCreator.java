/*
 * Parcelable.Creator rebuilding an InviteFriendBean through its Parcel constructor, read in write
 * order; newArray gives a null-filled array of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.InviteFriendBean;

public final class InviteFriendBeanCreator implements Parcelable.Creator<InviteFriendBean> {
    @Override
    public InviteFriendBean createFromParcel(Parcel in) {
        return new InviteFriendBean(in);
    }

    @Override
    public InviteFriendBean[] newArray(int size) {
        return new InviteFriendBean[size];
    }
}
