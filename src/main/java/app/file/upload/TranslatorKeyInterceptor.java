/*
 * Adds a JSON Content-Type and the Microsoft Translator subscription key from Constants to each
 * request; ServiceFactory's translator and default services use it.
 */
package app.file.upload;

import com.valretia.zippie.utils.Constants;

import retrofit.RequestInterceptor;

public final class TranslatorKeyInterceptor implements RequestInterceptor {

    public TranslatorKeyInterceptor() {
    }

    @Override
    public void intercept(RequestFacade request) {
        request.addHeader("Content-Type", "application/json");
        request.addHeader("Ocp-Apim-Subscription-Key", Constants.MICROSOFT_TRANSLATE_AZURE_API);
    }
}
