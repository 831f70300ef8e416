/*
 * Declares a javax.inject scope annotation, kept at runtime and listed in generated Javadoc.
 */
package app.calling.di;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface CallScope {
}
