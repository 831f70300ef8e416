/*
 * Rebuilds StickerCategoryBean from a Parcel through its own constructor, which must read fields
 * in the order they were written.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.StickerCategoryBean;

public final class StickerCategoryBeanCreator implements Parcelable.Creator<StickerCategoryBean> {
    public StickerCategoryBeanCreator() {
    }

    @Override
    public StickerCategoryBean createFromParcel(Parcel in) {
        return new StickerCategoryBean(in);
    }

    @Override
    public StickerCategoryBean[] newArray(int size) {
        // Every slot is null.
        return new StickerCategoryBean[size];
    }
}
