/*
 * Makes an Android SparseBooleanArray parcelable: the copy constructor rebuilds a given array
 * entry by entry, and writeToParcel flattens the entries into a size, a key array and a value
 * array.
 */
package com.valretia.zippie.entities;

import app.parcel.SparseBooleanArrayParcelableCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;

public class SparseBooleanArrayParcelable extends SparseBooleanArray implements Parcelable {

    public static Parcelable.Creator<SparseBooleanArrayParcelable> CREATOR = new SparseBooleanArrayParcelableCreator();

    public SparseBooleanArrayParcelable() {

        super();
    }

    public SparseBooleanArrayParcelable(SparseBooleanArray s) {

        super();

        // Copies by index through keyAt and valueAt, so keys keep their ascending order; a null
        // argument throws on s.size().
        for (int i = 0; i < s.size(); i++) {
            this.put(s.keyAt(i), s.valueAt(i));
        }
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        int[] keys = new int[this.size()];
        boolean[] vals = new boolean[this.size()];
        for (int i = 0; i < this.size(); i++) {
            keys[i] = this.keyAt(i);
            vals[i] = this.valueAt(i);
        }

        // The size is written ahead of the two arrays, whose i-th elements form one key-value
        // pair; an empty array writes 0 and two empty arrays.
        out.writeInt(this.size());
        out.writeIntArray(keys);
        out.writeBooleanArray(vals);
    }
}
