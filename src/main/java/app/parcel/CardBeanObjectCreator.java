/*
 * Parcelable.Creator that rebuilds CardBeanObject instances from a Parcel by handing the parcel to
 * the entity's Parcel constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.CardBeanObject;

public final class CardBeanObjectCreator implements Parcelable.Creator<CardBeanObject> {
    @Override
    public CardBeanObject[] newArray(int i) {
        return new CardBeanObject[i];
    }

    @Override
    public CardBeanObject createFromParcel(Parcel parcel) {
        return new CardBeanObject(parcel);
    }
}
