/*
 * Rebuilds CallLogBeanObject instances through their Parcel constructor. The reads done there must
 * follow the order in which the parcel was written.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.CallLogBeanObject;

public final class CallLogBeanObjectCreator implements Parcelable.Creator<CallLogBeanObject> {
    @Override
    public CallLogBeanObject createFromParcel(Parcel in) {
        return new CallLogBeanObject(in);
    }

    @Override
    public CallLogBeanObject[] newArray(int size) {
        return new CallLogBeanObject[size];
    }
}
