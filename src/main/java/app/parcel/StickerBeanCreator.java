/*
 * Parcelable creator handing the Parcel to StickerBean's constructor, which reads values in their
 * written order.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.StickerBean;

public final class StickerBeanCreator implements Parcelable.Creator<StickerBean> {
    public StickerBeanCreator() {
    }

    @Override
    public StickerBean createFromParcel(Parcel in) {
        return new StickerBean(in);
    }

    @Override
    public StickerBean[] newArray(int size) {
        // Slots start null.
        return new StickerBean[size];
    }
}
