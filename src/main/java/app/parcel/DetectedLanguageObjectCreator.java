/*
 * Parcelable creator for DetectedLanguageObject: createFromParcel lets that type's Parcel
 * constructor read the fields back, and newArray returns an array of nulls.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.DetectedLanguageObject;

public final class DetectedLanguageObjectCreator implements Parcelable.Creator<DetectedLanguageObject> {

    @Override
    public DetectedLanguageObject createFromParcel(Parcel source) {
        return new DetectedLanguageObject(source);
    }

    @Override
    public DetectedLanguageObject[] newArray(int size) {
        return new DetectedLanguageObject[size];

    }
}
