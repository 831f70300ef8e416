/*
 * Parcelable creator that delegates to the entity's Parcel constructor. That constructor must
 * consume values in the same sequence the entity wrote them.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.AvailableTranslateCountryObject;

public final class AvailableTranslateCountryObjectCreator implements Parcelable.Creator<AvailableTranslateCountryObject> {
    public AvailableTranslateCountryObjectCreator() {
    }

    @Override
    public AvailableTranslateCountryObject createFromParcel(Parcel in) {
        return new AvailableTranslateCountryObject(in);
    }

    @Override
    public AvailableTranslateCountryObject[] newArray(int size) {
        // Returns an array of exactly size slots, each null until filled.
        return new AvailableTranslateCountryObject[size];
    }
}
