/*
 * Generic single-method callback that receives one value of type T.
 */
package app.call.api.callback;

public interface ValueCallback<T> {
    void accept(T t);
}
