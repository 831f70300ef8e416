/*
 * Gson target for the JSON keys Times, Duration and TimesPerGroup, read as plain ints with no unit
 * attached in this code. A missing key leaves its field at 0.
 */
package app.parcel;

import com.google.gson.annotations.SerializedName;

public class FrequencyLimit {
    @SerializedName("Times")
    public int times;
    @SerializedName("Duration")
    public int duration;
    @SerializedName("TimesPerGroup")
    public int timesPerGroup;

    public FrequencyLimit() {
    }

    public int getDuration() {
        return this.duration;
    }

    public int getTimes() {
        return this.times;
    }

    public int getTimesPerGroup() {
        return this.timesPerGroup;
    }

    /**
     * The setters store values without checks, so zero or negative numbers are kept exactly as
     * given.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setTimesPerGroup(int timesPerGroup) {
        this.timesPerGroup = timesPerGroup;
    }
}
