/*
 * Parcelable.Creator for CommonDescriptionObject: builds it through its Parcel constructor, which
 * must read fields in write order; newArray returns a null-filled array of that size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.CommonDescriptionObject;

public final class CommonDescriptionObjectCreator implements Parcelable.Creator<CommonDescriptionObject> {
    @Override
    public CommonDescriptionObject createFromParcel(Parcel in) {
        return new CommonDescriptionObject(in);
    }

    @Override
    public CommonDescriptionObject[] newArray(int size) {
        return new CommonDescriptionObject[size];
    }
}
