/*
 * Adds JSON Content-Type and Accept headers, followed by the same app headers that
 * BasicHeadersInterceptor sends, to every request of a service built with it. ServiceFactory
 * installs it for createJsonService and createBasicService.
 */
package app.file.upload;

import app.util.CryptoHelper;

import android.content.pm.PackageManager;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import java.util.TimeZone;

import retrofit.RequestInterceptor;

public final class JsonHeadersInterceptor implements RequestInterceptor {

    public final boolean withAuth;

    public JsonHeadersInterceptor(boolean withAuth) {
        this.withAuth = withAuth;
    }

    @Override
    public void intercept(RequestFacade request) {
        // These two headers are the only difference from BasicHeadersInterceptor, so any change to
        // the remaining headers should be made in both classes.
        request.addHeader("Content-Type", "application/json");
        request.addHeader("Accept", "application/json");
        // Authorization is sent only when the user is verified and the service was built with
        // withAuth true.
        if (SaveData.getInstance().isVerified() && withAuth)
            request.addHeader("Authorization", CryptoHelper.getInstance().buildAuthHeader());
        request.addHeader("charset", "utf-8");
        request.addHeader("Timezone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
        request.addHeader("Os", "ANDROID");
        request.addHeader("Model", android.os.Build.MODEL + ";" + android.os.Build.VERSION.RELEASE);
        // A failed package lookup drops only the Version header; Lang is still added after it.
        try {
            request.addHeader("Version", ZippieApplication.instance.getPackageManager().getPackageInfo(ZippieApplication.instance.getPackageName(), 0).versionName);
        }catch (PackageManager.NameNotFoundException e) {e.printStackTrace();}
        request.addHeader("Lang", Utils.getLanguageCode());
    }
}
