/*
 * Holds one name string and one value string in public fields and returns them through the
 * NamedValue getters.
 */
package app.model.kv;

public class NameValuePair implements NamedValue {

    public String name, value;

    public NameValuePair(String name, String value) {
        super();
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }
}
