/*
 * Runs one-off upgrade work off the broadcast thread: onReceive posts an UpgradeTask to the
 * app-wide receiverQueue, and upgradeFrom gives code outside the class a static way into the
 * private performUpgrade. The upgrade stores the new version and seeds or patches the
 * page-tracking maps. It then runs version-gated migrations, resets the circle-menu and
 * sliding-image state, and requests both again.
 */
package com.valretia.zippie.broadcasts;

import app.broadcast.UpgradeTask;
import app.api.SdkRegistry;
import app.calllog.db.GroupMemberDao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;

import java.util.Map;

public class UpgradeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ZippieApplication.instance.receiverQueue.postRunnable(new UpgradeTask(this, context, intent));
    }

    /**
     * Static bridge to the private instance method; the caller must pass the receiver instance the
     * upgrade runs on.
     */
    public static void upgradeFrom(UpgradeReceiver upgradeReceiver, Context context, String preVersion, String version) {
        upgradeReceiver.performUpgrade(context, preVersion, version);
    }

    /**
     * preVersion is the version being left and version the one now installed; an empty preVersion
     * makes every version test below pass.
     */
    private void performUpgrade(Context context, String preVersion, String version) {
        ZippiLog.e("UpgradeReceiver::onUpgrade");
        SaveData.getInstance().setVersionApp(version);
        SaveData.getInstance().setLastTimeUpgrade(-1);
        SaveData.getInstance().setIsForceUpdate(false);
        SaveData.getInstance().setLatestVersion(version);
        // Track page: nếu có page mới phải add thêm ở đây
        if (SaveData.getInstance().getTrackingPageListMap() == null || SaveData
                .getInstance().getTrackingPageListMap().size() == 0) {

            Map<String, Boolean> trackingPageListMap = Utils.getDefaultTrackingPageListMap();
            SaveData.getInstance().setTrackingPageListMap(trackingPageListMap);

            Map<String, Integer> trackingPointMap = Utils.getDefaultPointTrackingPageListMap();
            SaveData.getInstance().setPointTrackingPageListMap(trackingPointMap);
        } else {
            // Existing maps are kept, and only the GIVEAWAYS key is added when absent, as true in
            // the page map and 0 in the point map; each map is saved back only when it was
            // changed.
            Map<String, Boolean> trackingPageListMap = SaveData.getInstance().getTrackingPageListMap();
            if (!trackingPageListMap.containsKey(PageType.GIVEAWAYS.getTypeCode())) {
                trackingPageListMap.put(PageType.GIVEAWAYS.getTypeCode(), true);
                SaveData.getInstance().setTrackingPageListMap(trackingPageListMap);
            }

            Map<String, Integer> trackingPointMap = SaveData.getInstance().getPointTrackingPageListMap();
            if (!trackingPointMap.containsKey(PageType.GIVEAWAYS.getTypeCode())) {
                trackingPointMap.put(PageType.GIVEAWAYS.getTypeCode(), 0);
                SaveData.getInstance().setPointTrackingPageListMap(trackingPointMap);
            }
        }
        // Each block runs when preVersion is empty or compareVersion ranks it below that block's
        // threshold, so several blocks can run in one upgrade. With ordinary version ordering, a
        // preVersion of "1.5.5" skips the "1.4" and "1.5.1" blocks and passes the version test of
        // the other three.
        try {
            // Migrations for upgrades from versions older than the listed ones
            if (!TextUtils.isEmpty(preVersion)) {
                if (Utils.compareVersion(preVersion, "1.4") < 0) {
                    GroupMemberDao.getInstance().insertGroup(null, true);
                }
            } else {
                GroupMemberDao.getInstance().insertGroup(null, true);
            }

            if (!TextUtils.isEmpty(preVersion)) {
                // Beyond the version test, this step also needs its SaveData flag to be false. The
                // contact-sync step below needs its own flag false and contact sync disabled in
                // settings.
                if (Utils.compareVersion(preVersion, "1.5.1") < 0 && !SaveData.getInstance().isAddContactVodiToNative()) {
                    SdkRegistry.getInstance().getSettings().syncVodiToNative();
                }
            } else {
                if (!SaveData.getInstance().isAddContactVodiToNative()) {
                    SdkRegistry.getInstance().getSettings().syncVodiToNative();
                }
            }

            if (!TextUtils.isEmpty(preVersion)) {
                if (Utils.compareVersion(preVersion, "1.6") < 0 && !SaveData.getInstance().isSyncContactNewVersion() && !SdkRegistry
                        .getInstance().getSettings().isContactSyncEnabled()) {
                    SdkRegistry.getInstance().getSettings().syncContactUpgrade();
                }
            } else {
                if (!SaveData.getInstance().isSyncContactNewVersion() && !SdkRegistry.getInstance().getSettings()
                        .isContactSyncEnabled()) {
                    SdkRegistry.getInstance().getSettings().syncContactUpgrade();
                }
            }

            if (!TextUtils.isEmpty(preVersion)) {
                if (Utils.compareVersion(preVersion, "1.6.1") < 0) {
                    SdkRegistry.getInstance().getMedia().requestUpdateNewStickerPackageData();
                }
            } else {
                SdkRegistry.getInstance().getMedia().requestUpdateNewStickerPackageData();
            }

            if (!TextUtils.isEmpty(preVersion)) {
                if (Utils.compareVersion(preVersion, "1.9") < 0) {
                    SdkRegistry.getInstance().getSettings().updateUnknownContacts();
                }
            } else {
                SdkRegistry.getInstance().getSettings().updateUnknownContacts();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The cached circle-menu data and the sliding-image flag are cleared before the fresh
        // requests go out, so the installed version fetches both again.
        SaveData.getInstance().setLoadCircleMenu(false);
        ZippiLog.e("Quinn onUpgrade setDownloadedSlidingImage");
        SaveData.getInstance().setDownloadedSlidingImage(false);
        SaveData.getInstance().setCircleMenuData(null);
        SdkRegistry.getInstance().getRequests().createCircleMenuRequest(false);
        SdkRegistry.getInstance().getNotifications().requestIntroPromoSlidingImages();
    }

}
