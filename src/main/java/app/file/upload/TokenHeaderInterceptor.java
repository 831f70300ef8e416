/*
 * Adds Accept-Charset to each request of a token service. When set, it also adds a caller-chosen
 * Content-Type, a Bearer Authorization header built from the token, and an X-HTTP-Method-Override
 * GET header.
 */
package app.file.upload;

import android.text.TextUtils;

import retrofit.RequestInterceptor;

public final class TokenHeaderInterceptor implements RequestInterceptor {

    public final String contentType;
    public final String token;
    public final boolean methodOverride;

    public TokenHeaderInterceptor(final String contentType, final String token, final boolean methodOverride) {
        this.contentType = contentType;
        this.token = token;
        this.methodOverride = methodOverride;
    }

    @Override
    public void intercept(RequestFacade request) {
        request.addHeader("Accept-Charset", "utf-8");
        if (!TextUtils.isEmpty(contentType)) request.addHeader("Content-Type", contentType);
        // A token "abc" gives the header "Bearer abc"; a null or empty token sends no
        // Authorization header at all.
        if (!TextUtils.isEmpty(token)) request.addHeader("Authorization", "Bearer " + token);
        // The override header asks the server to handle the request as a GET, whatever HTTP method
        // it was actually sent with.
        if (methodOverride) request.addHeader("X-HTTP-Method-Override", "GET");
    }
}
