/*
 * Adds only a UTF-8 Accept-Charset header to each request; ServiceFactory uses it for the Google
 * service.
 */
package app.file.upload;

import retrofit.RequestInterceptor;

public final class CharsetInterceptor implements RequestInterceptor {
    @Override
    public void intercept(RequestFacade request) {
        request.addHeader("Accept-Charset", "utf-8");
    }
}
