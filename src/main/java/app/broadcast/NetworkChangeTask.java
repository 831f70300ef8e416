/*
 * Handles one received broadcast, choosing the work by the intent's action. On a connectivity
 * change, a registered account is logged in again when the network is up and logged out when it is
 * down. When the network is up but a registered account has no saved registration id, a GCM
 * registration request is created. Listeners of NetworkStateCenter are then told the new state.
 * Two other actions copy the database file or the shared preferences out of the app to external
 * storage.
 */
package app.broadcast;

import app.api.SdkRegistry;
import app.notify.NetworkStateCenter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.broadcasts.NetworkUtil;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;

public class NetworkChangeTask implements Runnable {
    public final NetworkUtil networkUtil;
    public final Intent intent;
    public final Context context;

    public NetworkChangeTask(NetworkUtil networkUtil, Intent intent, Context context) {
        this.networkUtil = networkUtil;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public void run() {
        ZippiLog.e("NetworkUtil::onReceive");
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // Read once, so the login step, the registration step and the listener notification
            // all act on the same connectivity value.
            final boolean isConnected = Utils.isNetworkAvailable2(ZippieApplication.instance);
            ZippiLog.eAndToast("NetworkUtil::onReceive call login isConnected: " + isConnected);
            if (SaveData.getInstance().isRegistered()) {
                if (isConnected) {
                    ZippiLog.e("NetworkUtil::onReceive call login");
                    SdkRegistry.getInstance().getLogin().loginAgain(true);
                } else {
                    SdkRegistry.getInstance().getLogin().logout();
                }
            }

            // Runs after the login branch. It fires only when the device is connected, the account
            // is registered and the stored registration id is null or empty.
            if (isConnected && TextUtils.isEmpty(SaveData.getInstance().getRegistrationId()) && SaveData
                    .getInstance().isRegistered()) {
                SdkRegistry.getInstance().getProfile().createGcmRegistrationRequest();
            }

            // Sent on every connectivity broadcast, whether or not the account is registered.
            NetworkStateCenter.getInstance().notifyNetworkStateChanged(NetworkStateCenter.stateOne, isConnected);
        } else if (Constants.COPY_DB_BROADCAST.equals(intent.getAction())) {
            ZippiLog.e(NetworkChangeTask.class.getSimpleName() + "::onReceive::copy db from app to sdcard");
            Utils.exportDatabase(context, "zippiedatabase.sqlite");
        } else if ("io.miltec.vodi.copy_share".equals(intent.getAction())) {
            ZippiLog.e(NetworkChangeTask.class.getSimpleName() + "::onReceive::copy share from app to sdcard");
            Utils.exportSharedPrefs(context);
        }
    }
}
