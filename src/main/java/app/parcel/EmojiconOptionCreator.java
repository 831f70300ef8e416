/*
 * Rebuilds EmojiconOption from a Parcel by handing it to the entity's constructor, which reads
 * fields in written order.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.EmojiconOption;

public final class EmojiconOptionCreator implements Parcelable.Creator<EmojiconOption> {
    public EmojiconOptionCreator() {
    }

    @Override
    public EmojiconOption createFromParcel(Parcel in) {
        return new EmojiconOption(in);
    }

    @Override
    public EmojiconOption[] newArray(int size) {
        // All slots are null.
        return new EmojiconOption[size];
    }
}
