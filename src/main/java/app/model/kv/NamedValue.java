/*
 * Read access to a string name and its string value.
 */
package app.model.kv;

public interface NamedValue {
    String getName();
    String getValue();
}
