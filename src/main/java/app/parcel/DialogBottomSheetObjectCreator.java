/*
 * Rebuilds DialogBottomSheetObject from a Parcel through its Parcel constructor; newArray
 * allocates a DialogBottomSheetObject array of the given size whose elements all start null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.DialogBottomSheetObject;

public final class DialogBottomSheetObjectCreator implements Parcelable.Creator<DialogBottomSheetObject> {

    @Override
    public DialogBottomSheetObject createFromParcel(Parcel source) {
        return new DialogBottomSheetObject(source);
    }

    @Override
    public DialogBottomSheetObject[] newArray(int size) {
        return new DialogBottomSheetObject[size];

    }
}
