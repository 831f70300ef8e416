/*
 * Plain pair of a string value and an int count, with getters and setters. The fields start as
 * null and 0.
 */
package app.parcel;

public class ValueHolder {

    public String value;
    public int count;

    public String getValue() {
        return value;
    }

    public int getCount() {
        return count;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
