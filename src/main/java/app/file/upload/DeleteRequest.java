/*
 * Marks a Retrofit interface method as an HTTP DELETE that may carry a request body, which
 * Retrofit's own DELETE annotation does not allow.
 */
package app.file.upload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import retrofit.http.RestMethod;

@RestMethod(value = "DELETE", hasBody = true)
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface DeleteRequest {
    /**
     * Relative URL path of the request, read by Retrofit the same way as the value of its own
     * method annotations.
     */
    String value();
}
