/*
 * Parcelable creator that restores a TranslateObject through its Parcel constructor and allocates
 * TranslateObject arrays for the platform.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.TranslateObject;

public final class TranslateObjectCreator implements Parcelable.Creator<TranslateObject> {
    @Override
    public TranslateObject createFromParcel(Parcel in) {
        return new TranslateObject(in);
    }

    @Override
    public TranslateObject[] newArray(int size) {
        return new TranslateObject[size];
    }
}
