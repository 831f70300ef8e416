/*
 * Rebuilds a SparseBooleanArrayParcelable from a Parcel laid out as a count, then an int array of
 * keys, then a boolean array of values. Keys and values are paired by index.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.SparseBooleanArrayParcelable;

public final class SparseBooleanArrayParcelableCreator implements Parcelable.Creator<SparseBooleanArrayParcelable> {
    public SparseBooleanArrayParcelableCreator() {
    }

    @Override
    public SparseBooleanArrayParcelable createFromParcel(Parcel source) {
        SparseBooleanArrayParcelable sparseBooleanArrayParcelable = new SparseBooleanArrayParcelable();
        // The count sizes both arrays, which readIntArray and readBooleanArray fill in place. For
        // example, a count of 2 with keys {3, 7} and values {true, false} gives 3 to true and 7 to
        // false.
        int booleanArrayElementCount = source.readInt();
        int[] intArrayKeys = new int[booleanArrayElementCount];
        boolean[] booleanArray = new boolean[booleanArrayElementCount];
        source.readIntArray(intArrayKeys);
        source.readBooleanArray(booleanArray);

        for(int i = 0; i < booleanArrayElementCount; ++i) {
            sparseBooleanArrayParcelable.put(intArrayKeys[i], booleanArray[i]);
        }

        return sparseBooleanArrayParcelable;
    }

    @Override
    public SparseBooleanArrayParcelable[] newArray(int size) {
        return new SparseBooleanArrayParcelable[size];
    }
}
