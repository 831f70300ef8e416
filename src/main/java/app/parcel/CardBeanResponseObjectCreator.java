/*
 * Parcelable.Creator for CardBeanResponseObject: createFromParcel leaves all field reading to the
 * entity's Parcel constructor, and newArray allocates a typed array of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.CardBeanResponseObject;

public final class CardBeanResponseObjectCreator implements Parcelable.Creator<CardBeanResponseObject> {
    @Override
    public CardBeanResponseObject[] newArray(int i) {
        return new CardBeanResponseObject[i];
    }

    @Override
    public CardBeanResponseObject createFromParcel(Parcel parcel) {
        return new CardBeanResponseObject(parcel);
    }
}
