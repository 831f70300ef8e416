/*
 * Parcelable creator that restores a BaseObject by passing the whole parcel to its Parcel
 * constructor, and allocates BaseObject arrays.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.BaseObject;

public final class BaseObjectCreator implements Parcelable.Creator<BaseObject> {
    @Override
    public BaseObject createFromParcel(Parcel in) {
        return new BaseObject(in);
    }

    @Override
    public BaseObject[] newArray(int size) {
        return new BaseObject[size];
    }
}
