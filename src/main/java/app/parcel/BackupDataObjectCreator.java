/*
 * Parcelable creator: createFromParcel hands the Parcel to BackupDataObject's Parcel constructor,
 * which reads values in written order.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.BackupDataObject;

public final class BackupDataObjectCreator implements Parcelable.Creator<BackupDataObject> {
    public BackupDataObjectCreator() {
    }

    @Override
    public BackupDataObject createFromParcel(Parcel in) {
        return new BackupDataObject(in);
    }

    @Override
    public BackupDataObject[] newArray(int size) {
        // Every element starts null.
        return new BackupDataObject[size];
    }
}
