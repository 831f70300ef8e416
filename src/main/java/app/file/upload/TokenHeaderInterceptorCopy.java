/*
 * Sends exactly the same headers as TokenHeaderInterceptor. ServiceFactory.createTokenService
 * installs this class, while createTokenService2 installs the other one.
 */
package app.file.upload;

import android.text.TextUtils;

import retrofit.RequestInterceptor;

public final class TokenHeaderInterceptorCopy implements RequestInterceptor {

    public final String contentType;
    public final String token;
    public final boolean methodOverride;

    public TokenHeaderInterceptorCopy(final String contentType, final String token, final boolean methodOverride) {
        this.contentType = contentType;
        this.token = token;
        this.methodOverride = methodOverride;
    }

    @Override
    public void intercept(RequestFacade request) {
        request.addHeader("Accept-Charset", "utf-8");
        // An empty or null contentType sends no Content-Type header; a token adds "Bearer " plus
        // the token.
        if (!TextUtils.isEmpty(contentType)) request.addHeader("Content-Type", contentType);
        if (!TextUtils.isEmpty(token)) request.addHeader("Authorization", "Bearer " + token);
        // When methodOverride is true, the server is asked to handle the request as a GET
        // regardless of the method it was sent with.
        if (methodOverride) request.addHeader("X-HTTP-Method-Override", "GET");
    }
}
