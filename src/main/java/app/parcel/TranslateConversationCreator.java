/*
 * Parcelable creator for TranslateConversation. It passes the parcel to the entity's Parcel
 * constructor and returns null-filled arrays of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.TranslateConversation;

public final class TranslateConversationCreator implements Parcelable.Creator<TranslateConversation> {
    @Override
    public TranslateConversation createFromParcel(Parcel in) {
        return new TranslateConversation(in);
    }

    @Override
    public TranslateConversation[] newArray(int size) {
        return new TranslateConversation[size];
    }
}
