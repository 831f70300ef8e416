/*
 * Dagger map key: annotated provider methods add entries to a multibound map, keyed by the int
 * given in value.
 */
package app.mapkeys;

import dagger.MapKey;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@MapKey
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface IntMapKey {
    int value();
}
