/*
 * Signs the user out and restarts the app. logout clears the session and push registration, then
 * stops the chat and SDK services. It reads the values that must survive into locals and copies
 * the preference folder and selected data files into a backup area. Next it wipes preferences,
 * contact tables and caches. It then writes the kept values back to preferences and to a
 * serialized backup object. When a launch intent exists, it schedules that intent one second ahead
 * and kills its own process. The other static methods are the file helpers it uses.
 */
package app.util;

import app.api.SdkRegistry;
import app.calllog.db.ContactDataStore;
import app.calllog.db.DatabaseHelper;
import app.download.StickerDownloadManager;
import app.request.handler.ChatService;
import app.image.cache.ImageFetcher;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.BackupDataObject;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.utils.NotificationUtils;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.Configs;
import com.valretia.zippie.views.LogUtil;
import com.valretia.zippie.views.cache.BitmapImageCache;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogoutHelper {

    public static void logout(boolean showAlertLogoutAnotherDevice) {
        // clear session when logout
        SaveData.getInstance().setXmppSessionId("");

        // Clear FCM registration
        SaveData.getInstance().setRegistrationId("");
        // If deleting the instance ID fails, the error is logged and logout goes on.
        try {
            FirebaseInstanceId.getInstance().deleteInstanceId();
        } catch (IOException e) {
            e.printStackTrace();
            ZippiLog.i("deleteInstanceId fail due to :: " + e.toString());
        }

        // Shutdown runs only when an instance is returned.
        if (ChatService.getInstance(ZippieApplication.instance) != null) {
            ChatService.getInstance(ZippieApplication.instance).shutdown();
        }
        SdkRegistry.getInstance().stop();

        // clear data
        SaveData.getInstance().setTrackingPageListMap(new HashMap<>());

        // cancel all notif
        NotificationUtils.getInstance().cancelAllNotifications();

        PhoneNumberFormatter.getInstance().clear();

        // Backup
        String rcsUserId = SaveData.getInstance().getRCSUserId();
        // These values are read now because SaveData.reset() below would lose them. They are
        // written back after the wipe.
        String kochavaTrackerId = SaveData.getInstance().getKochavaTrackerId();

        // The image folder is renamed to a temporary name and then deleted.
        replaceAppDirectory("/Vodi/.app_image/home/", "/Vodi/.app_image/home_temp/");
        ZippiLog.e("logoutAccount setDownloadedSlidingImage");
        SaveData.getInstance().setDownloadedSlidingImage(false);

        // The archive timestamp and the check-in maps and times are captured for the same reason:
        // the preference wipe below removes them.
        long lastTimeArchiver = SaveData.getInstance().getLastTimeStampArchive();
        File prefsDir = new File(ZippieApplication.instance.getFilesDir().getParent()
                + "/shared_prefs/");

        Map<String, Integer> groupTimeStampSendCheckinUsageMesssage = SaveData.getInstance()
                .getGroupConversationsCheckIn();
        Map<String, Integer> singleTimeStampSendCheckinUsageMesssage = SaveData.getInstance()
                .getSingleConversationsCheckIn();
        String lastTimeCheckInUsageMesssage = SaveData.getInstance()
                .getLastTimeCheckinUsageMesssage();

        String lastTimeCheckInUsageMesssageGroup = SaveData.getInstance()
                .getLastTimeCheckInUsageMessageGroup();

        File backupDir = new File(ZippieApplication.instance.getFilesDir().getParent()
                + "/back_up_folder/");

        // The folder is created first, so the copy has a destination.
        if (!backupDir.exists()) backupDir.mkdirs();

        try {
            // The copy has to run before clearSharedPreferences below moves and deletes these
            // files. If it fails, the error is logged and logout continues.
            FileUtils.copyDirectory(prefsDir, backupDir);
        } catch (IOException e) {
            e.printStackTrace();
            ZippiLog.v("Copy Share Reference folder to back up folder fail due to::"
                    + e.toString());
        }

        // These files are handed to FileUtils.backupFile before preferences and caches are
        // cleared.
        FileUtils.backupFile(ZippieApplication.instance, "list_country.dat");

        FileUtils.backupFile(ZippieApplication.instance, "list_egift_country.dat");
        FileUtils.backupFile(ZippieApplication.instance, "money_transfer_cache_transaction.dat");

        FileUtils.backupFile(ZippieApplication.instance, "list_invite.dat");

        // clear share reference
        SaveData.getInstance().reset();

        // After SaveData.reset(), the preference files on disk are also moved aside and deleted.
        clearSharedPreferences(ZippieApplication.instance);

        // clear table database
        long currentTime = System.nanoTime();

        // backup data info contact before delete
        List<ContactInfoDetail> saveDetails = ContactDataStore.getInstance().getAllDetails();

        // Each saved detail is copied into the unknown-contact store. It is inserted when no
        // record exists for that user id and phone, and updated otherwise, so repeated logouts do
        // not add duplicates. This happens before the contact tables are emptied below.
        if (saveDetails != null && !saveDetails.isEmpty()) {
            for (ContactInfoDetail detail : saveDetails) {
                if (!ContactDataStore.getInstance().hasUnknownContact(detail.getRCSUserId(),
                        detail.getPhoneNumber())) {
                    ContactDataStore.getInstance().insertUnknownContact(detail.getRCSUserId(),
                            detail.getPhoneNumber(), detail.getIM(),
                            detail.getVM(), detail.getWS());
                } else {
                    ContactDataStore.getInstance().updateUnknownContact(detail.getRCSUserId(),
                            detail.getPhoneNumber(), detail.getIM(),
                            detail.getVM(), detail.getWS());
                }
            }
        }
        ContactDataStore.getInstance().clearDeleteTemp();

        DatabaseHelper dbHelper = DatabaseHelper.getInstance();

        dbHelper.deleteAllRows("tbZippieContacts");
        dbHelper.deleteAllRows("tbContactInfoDetail");
        dbHelper.deleteAllRows("tbContactStatus");

        // The nanosecond difference is divided by 1,000,000 to give milliseconds. For example,
        // 25,000,000 ns prints 25 ms.
        if (Configs.DEBUG_MODE) {
            LogUtil.println("====> onDraw - Id: insertUnknowContactForInAppContact , Took: "
                    + (System.nanoTime() - currentTime) / 1000000L + " ms");
        }

        Utils.isNetworkAvailable(ZippieApplication.instance);

        Intent i;
        // Restoring these after the reset means they survive into the next session's preferences.
        SaveData.getInstance().setPreviousRcsUserId(rcsUserId);
        SaveData.getInstance().setKochavaTrackerId(kochavaTrackerId);
        SaveData.getInstance().setLastTimeStampArchive(lastTimeArchiver);

        // Backup shared preference
        BackupDataObject backupDataObject = new BackupDataObject();
        // The same kept values, together with the check-in data, are also serialized to
        // backup_data.dat.
        backupDataObject.setRcsUserId(rcsUserId);
        backupDataObject.setKochavaTrackerId(kochavaTrackerId);
        backupDataObject.setLastTimeStampQueryMessageArchive(lastTimeArchiver);

        backupDataObject.setGroupConversationsCheckIn(groupTimeStampSendCheckinUsageMesssage);
        backupDataObject.setSingleConversationsCheckIn(singleTimeStampSendCheckinUsageMesssage);
        backupDataObject.setLastTimeCheckInUsageMessage(lastTimeCheckInUsageMesssage);
        backupDataObject.setLastTimeCheckInUsageMessageGroup(lastTimeCheckInUsageMesssageGroup);
        FileUtils.writeObject(ZippieApplication.instance, "backup_data.dat", backupDataObject);
        // end backup

        DatabaseHelper.resetInstance();
        // This clears the cache directory and the in-memory image caches after the database
        // instance is reset.
        deleteCacheDirectory(ZippieApplication.instance);
        BitmapImageCache.getInstance().clearCache();

        ImageFetcher.getInstance().clearCache();
        // delete avatars folder
        replaceAppDirectory("/Vodi/.contact/avatars/",
                "/Vodi/.contact/avatars_temp/");
        StickerDownloadManager.getInstance().clearAll();

        // The launch intent can be null. In that case no restart is scheduled and the process is
        // not killed.
        i = ZippieApplication.instance
                .getPackageManager()
                .getLaunchIntentForPackage(ZippieApplication.instance.getPackageName());

        if (i != null) {
            i.putExtra("REGISTER_SIGNUP_RESET", false);
            i.putExtra("IS_SHOW_ALERT_LOGOUT_ANOTHER_DEVICE", showAlertLogoutAnotherDevice);
            AlarmManager mgr =
                    (AlarmManager) ZippieApplication.instance.getSystemService(Context.ALARM_SERVICE);
            // The alarm uses the RTC type, which does not wake the device, and fires 1000 ms from
            // now. Killing this process right after means the launch activity starts in a fresh
            // process with the two extras.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
                    PendingIntent.getActivity(ZippieApplication.instance, 0, i, 0));

            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Only the app's cache directory is removed, together with its contents. Any exception is
     * swallowed without logging.
     */
    public static void deleteCacheDirectory(Context context) {
        try {
            File dir = context.getApplicationContext().getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteRecursively(dir);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Walks depth-first. The first child that fails stops the walk and returns false, leaving the
     * rest in place. A plain file is deleted directly. Null input returns false.
     */
    public static boolean deleteRecursively(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null && children.length > 0) {
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteRecursively(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
            return dir.delete();
        } else {
            return dir != null && dir.delete();
        }
    }

    /**
     * The path is relative to the external storage root. Any exception is printed and ignored.
     */
    public static void deleteAppDirectory(String appDir) {
        try {
            FileUtils.deleteDirectory(new File(StorageUtils.getExternalStoragePath() + appDir));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The folder is renamed to storeDir and then deleted under that name. For example, "/a/" and
     * "/a_temp/" move the root's /a/ to /a_temp/ and then delete it. A missing source folder
     * leaves everything as it is.
     */
    public static void replaceAppDirectory(String appDir, String storeDir) {
        try {
            File oldFolder = new File(StorageUtils.getExternalStoragePath() + appDir);
            if (oldFolder.exists()) {
                File newFolder = new File(StorageUtils.getExternalStoragePath() + storeDir);

                if (!newFolder.exists()) {
                    newFolder.mkdirs();
                }

                oldFolder.renameTo(newFolder);

                FileUtils.deleteDirectory(newFolder);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The preference folder is renamed to shared_prefs_temp, and then each entry listed directly
     * in that folder is deleted. Any exception is printed and ignored.
     */
    public static void clearSharedPreferences(Context context) {
        try {
            File dir = new File(context.getFilesDir().getParent() + "/shared_prefs/");
            if (dir.exists()) {
                File tmpDir = new File(context.getFilesDir().getParent() + "/shared_prefs_temp/");
                if (!tmpDir.exists()) {
                    tmpDir.mkdirs();
                }
                dir.renameTo(tmpDir);
                String[] children = tmpDir.list();
                if (children != null && children.length > 0) {
                    for (int i = 0; i < children.length; i++) {
                        new File(tmpDir, children[i]).delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
