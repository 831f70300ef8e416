package com.valretia.zippie.entities;

import app.parcel.CalendarDayCreator;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A day of the calendar as year, month and day of month.
 */
public class CalendarDay implements Parcelable {

    public int year;
    public int month;
    public int day;

    public static final Parcelable.Creator<CalendarDay> CREATOR = new CalendarDayCreator();

    /**
     * Reads year, month, then day, in writeToParcel's order.
     */
    public CalendarDay(Parcel in) {
        year = in.readInt();
        month = in.readInt();
        day = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(day);
    }
}
