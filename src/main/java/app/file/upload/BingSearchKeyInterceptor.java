/*
 * Adds a UTF-8 Accept-Charset header and the Bing Search subscription key from Constants to every
 * request of a service built with it.
 */
package app.file.upload;

import com.valretia.zippie.utils.Constants;

import retrofit.RequestInterceptor;

public final class BingSearchKeyInterceptor implements RequestInterceptor {

    public BingSearchKeyInterceptor() {
    }

    @Override
    public void intercept(RequestFacade request) {
        request.addHeader("Accept-Charset", "utf-8");
        request.addHeader("Ocp-Apim-Subscription-Key", Constants.BING_SEARCH_V7_API_KEY);
    }
}
