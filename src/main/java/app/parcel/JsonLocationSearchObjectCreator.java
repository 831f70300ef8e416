/*
 * Parcelable.Creator for JsonLocationSearchObject: builds it through its Parcel constructor, which
 * must read fields in write order; newArray returns a null-filled array of that size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.JsonLocationSearchObject;

public final class JsonLocationSearchObjectCreator implements Parcelable.Creator<JsonLocationSearchObject> {
    @Override
    public JsonLocationSearchObject createFromParcel(Parcel in) {
        return new JsonLocationSearchObject(in);
    }

    @Override
    public JsonLocationSearchObject[] newArray(int size) {
        return new JsonLocationSearchObject[size];
    }
}
