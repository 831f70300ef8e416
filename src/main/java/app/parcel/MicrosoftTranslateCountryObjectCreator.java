/*
 * Rebuilds this entity from a Parcel by delegating to its Parcel constructor. That constructor has
 * to consume fields in the sequence the entity wrote them.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MicrosoftTranslateCountryObject;

public final class MicrosoftTranslateCountryObjectCreator implements Parcelable.Creator<MicrosoftTranslateCountryObject> {
    public MicrosoftTranslateCountryObjectCreator() {
    }

    @Override
    public MicrosoftTranslateCountryObject createFromParcel(Parcel in) {
        return new MicrosoftTranslateCountryObject(in);
    }

    @Override
    public MicrosoftTranslateCountryObject[] newArray(int size) {
        // The returned slots start as null.
        return new MicrosoftTranslateCountryObject[size];
    }
}
