/*
 * Runs the app's upgrade step when this app's own package is replaced. The guard needs a non-null
 * context, intent, action and data. The data's scheme-specific part, which is the package name,
 * must also equal this app's package; any other intent is only logged. The stored app version is
 * compared with the current version name. UpgradeReceiver.upgradeFrom is called when nothing is
 * stored yet or when the current version is strictly newer.
 */
package app.broadcast;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valretia.zippie.broadcasts.UpgradeReceiver;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;

public class UpgradeTask implements Runnable {
    public final UpgradeReceiver receiver;
    public final Context context;
    public final Intent intent;


    public UpgradeTask(UpgradeReceiver receiver, Context context, Intent intent) {
        this.receiver = receiver;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        if (context != null && intent != null && intent.getAction() != null && intent.getData() != null && intent.getData().getSchemeSpecificPart().equals(context.getPackageName())) {
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
                final String iOldVersion = SaveData.getInstance().getVersionApp();
                final String iCurrentVersion = Utils.getVersionName(context);
                ZippiLog.e("UpgradeReceiver::onReceive iOldVersion: " + iOldVersion + ", iCurrentVersion: " + iCurrentVersion);
                if (!TextUtils.isEmpty(iCurrentVersion)) {
                    // An empty stored version counts as no earlier run, so the upgrade runs with
                    // an empty old version.
                    if (TextUtils.isEmpty(iOldVersion)) {
                        UpgradeReceiver.upgradeFrom(receiver, context, iOldVersion, iCurrentVersion);
                    } else {
                        try {
                            // Only a strictly newer current version runs the upgrade; a result of
                            // zero or less does nothing. If the comparison throws, the trace is
                            // printed and no upgrade runs.
                            if (Utils.compareVersions(iCurrentVersion, iOldVersion) > 0) {
                                UpgradeReceiver.upgradeFrom(receiver, context, iOldVersion, iCurrentVersion);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            ZippiLog.e("UpgradeReceiver::onReceive intent: " + (intent != null ? intent.toString() : "intent null"));
        }
    }
}
