/*
 * Restores WishListDetailBean from a Parcel by handing the parcel to its constructor, and
 * allocates null-filled WishListDetailBean arrays when several are read at once.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.WishListDetailBean;

public final class WishListDetailBeanParcelCreator implements Parcelable.Creator<WishListDetailBean> {
    @Override
    public WishListDetailBean createFromParcel(Parcel source) {
        return new WishListDetailBean(source);
    }

    @Override
    public WishListDetailBean[] newArray(int size) {
        return new WishListDetailBean[size];
    }
}
