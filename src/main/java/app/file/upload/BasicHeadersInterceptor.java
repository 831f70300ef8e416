/*
 * Adds the common app headers (charset, time zone, OS, model, app version, language, and
 * optionally Authorization) to every request of a service built with it, without any JSON content
 * headers.
 */
package app.file.upload;

import app.util.CryptoHelper;

import android.content.pm.PackageManager;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import java.util.TimeZone;

import retrofit.RequestInterceptor;

public final class BasicHeadersInterceptor implements RequestInterceptor {

    public final boolean withAuth;

    public BasicHeadersInterceptor(boolean withAuth) {
        this.withAuth = withAuth;
    }

    @Override
    public void intercept(RequestFacade request) {
        // Authorization is added only when the user is verified and the service was built with
        // withAuth true; otherwise the request goes out without it.
        if (SaveData.getInstance().isVerified() && withAuth)
            request.addHeader("Authorization", CryptoHelper.getInstance().buildAuthHeader());
        request.addHeader("charset", "utf-8");
        // This is the short standard-time name of the device zone, ignoring daylight saving, so a
        // Los Angeles device sends "PST" even in summer.
        request.addHeader("Timezone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
        request.addHeader("Os", "ANDROID");
        request.addHeader("Model", android.os.Build.MODEL + ";" + android.os.Build.VERSION.RELEASE);
        // If the package lookup fails, the Version header is left out and the remaining headers
        // are still added.
        try {
            request.addHeader("Version", ZippieApplication.instance.getPackageManager().getPackageInfo(ZippieApplication.instance.getPackageName(), 0).versionName);
        }catch (PackageManager.NameNotFoundException e) {e.printStackTrace();}
        request.addHeader("Lang", Utils.getLanguageCode());
    }
}
