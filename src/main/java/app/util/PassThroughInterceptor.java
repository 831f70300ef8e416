/*
 * OkHttp interceptor that passes each request on unchanged and returns the chain's response as it
 * is.
 */
package app.util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class PassThroughInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }

}
