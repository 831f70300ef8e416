/*
 * Parcelable.Creator for OwnStickerCategoryObject that rebuilds each category by passing the
 * Parcel straight to the entity's constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.OwnStickerCategoryObject;

public final class OwnStickerCategoryObjectCreator implements Parcelable.Creator<OwnStickerCategoryObject> {
    @Override
    public OwnStickerCategoryObject createFromParcel(Parcel in) {
        return new OwnStickerCategoryObject(in);
    }

    @Override
    public OwnStickerCategoryObject[] newArray(int size) {
        // Returns size null slots, and a size below zero throws NegativeArraySizeException.
        return new OwnStickerCategoryObject[size];
    }
}
