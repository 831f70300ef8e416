/*
 * Mutable key/value holder of two strings, both null until set, with public fields plus plain
 * accessors.
 */
package app.parcel;

public class StringPair {
    public String key;
    public String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
