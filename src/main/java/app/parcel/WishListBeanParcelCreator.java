/*
 * Recreates WishListBean from a Parcel through its Parcel constructor, and returns WishListBean
 * arrays of the given size for typed-array reads.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.WishListBean;

public final class WishListBeanParcelCreator implements Parcelable.Creator<WishListBean> {
    @Override
    public WishListBean createFromParcel(Parcel source) {
        return new WishListBean(source);
    }

    @Override
    public WishListBean[] newArray(int size) {
        return new WishListBean[size];
    }
}
