/*
 * Parcelable creator for CalendarDay: createFromParcel hands the parcel to the CalendarDay
 * constructor, and newArray returns a null-filled array of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.CalendarDay;

public final class CalendarDayCreator implements Parcelable.Creator<CalendarDay> {
    @Override
    public CalendarDay createFromParcel(Parcel in) {
        return new CalendarDay(in);
    }

    @Override
    public CalendarDay[] newArray(int size) {
        return new CalendarDay[size];
    }
}
