/*
 * Parcelable.Creator that turns a Parcel back into a RequestVodiTransferContent, leaving all field
 * reading to the entity's own Parcel constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.RequestVodiTransferContent;

public final class RequestVodiTransferContentCreator implements Parcelable.Creator<RequestVodiTransferContent> {
    @Override
    public RequestVodiTransferContent createFromParcel(Parcel in) {
        return new RequestVodiTransferContent(in);
    }

    @Override
    public RequestVodiTransferContent[] newArray(int size) {
        // Slots start null until filled, and a size below zero throws NegativeArraySizeException.
        return new RequestVodiTransferContent[size];
    }
}
