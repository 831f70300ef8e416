// Stand-in for the platform's hidden com.android.internal.util.Predicate, which Fresco 1.1.0 (the only served version whose API fits) uses and which Android SDK 35, the host here, no longer has.
package com.android.internal.util;

public interface Predicate<T> {

    boolean apply(T t);
}
