/*
 * Restores a BatteryInfoObject for the platform's Parcelable machinery. The creator reads nothing
 * itself and leaves all field reading to the entity constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.BatteryInfoObject;

public final class BatteryInfoObjectCreator implements Parcelable.Creator<BatteryInfoObject> {
    @Override
    public BatteryInfoObject createFromParcel(Parcel in) {
        return new BatteryInfoObject(in);
    }

    @Override
    public BatteryInfoObject[] newArray(int size) {
        return new BatteryInfoObject[size];
    }
}
