/*
 * Reacts to package install, package removal and boot-completed broadcasts. When a package is
 * added or removed and the account is registered, it works out which packages from the saved
 * wallet list are installed and sends the joined names to the network API. When the account is not
 * registered, it clears all badge counts instead. On boot it repeats the same connectivity-driven
 * login or logout step that network changes trigger. The two checks are separate ifs on different
 * actions, so one intent runs at most one of them.
 */
package app.broadcast;

import app.util.BadgeCounter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.broadcasts.PackageChangeReceiver;
import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;

import java.util.ArrayList;

import app.api.SdkRegistry;

public class PackageChangeTask implements Runnable {
    public final PackageChangeReceiver receiver;
    public final Intent intent;
    public final Context context;

    public PackageChangeTask(PackageChangeReceiver receiver, Intent intent, Context context) {
        this.receiver = receiver;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public void run() {
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) || intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            if (SaveData.getInstance().isRegistered()) {
                String walletList = SaveData.getInstance().getBitcoinWalletList();
                if (!TextUtils.isEmpty(walletList)) {
                    // The saved wallet list is passed to MemoryUtil. A null result sends no
                    // update, and an empty saved list skips the lookup altogether.
                    ArrayList<String> listNameInstalled = MemoryUtil.getInstalledUserPackages(context, walletList);
                    if (listNameInstalled != null) {
                        SdkRegistry.getInstance().getNetwork().updateBitcoinWalletList(MemoryUtil.join(listNameInstalled));
                    }
                }
            } else {
                // Runs only for an account that is not registered, and only on an add or remove.
                BadgeCounter.clearAllCounts(ZippieApplication.instance);
            }
        }

        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            ZippiLog.e("Reboot device ACTION_BOOT_COMPLETED ");

            // Same decision as a connectivity change: registered and online logs in again,
            // registered and offline logs out, and an unregistered account does nothing.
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
        }
    }
}
