/*
 * Recreates WishListFollowBean from a Parcel through its Parcel constructor, and allocates
 * WishListFollowBean arrays whose every slot stays null until the framework fills them.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.WishListFollowBean;

public final class WishListFollowBeanParcelCreator implements Parcelable.Creator<WishListFollowBean> {
    @Override
    public WishListFollowBean createFromParcel(Parcel source) {
        return new WishListFollowBean(source);
    }

    @Override
    public WishListFollowBean[] newArray(int size) {
        return new WishListFollowBean[size];
    }
}
