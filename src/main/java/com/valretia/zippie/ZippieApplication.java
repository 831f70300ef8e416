/*
 * Process-wide Application that sets up shared services in onCreate. It publishes itself as the
 * static instance, builds the dependency component and main-thread handler, starts lifecycle
 * tracking, registers the screen and network receivers, starts the background service, loads the
 * native library, restores the archive timestamp from a backup file and records the screen
 * metrics. It also holds app-wide flags and a weak reference to the current activity for other
 * code to read and set. onTerminate unregisters the screen receiver and the contacts observer.
 */
package com.valretia.zippie;

import app.core.AppInitializer;
import app.core.ContactObserver;
import app.core.ScreenReceiver;
import app.api.SdkRegistry;
import app.di.component.AppComponent;
import app.di.component.DaggerAppComponent;
import app.di.module.AppModule;
import app.download.DispatchQueue;
import app.download.StickerDownloadManager;
import app.download.fetch.ImageLoaderComponent;
import app.util.FileUtils;
import app.util.StorageUtils;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.valretia.zippie.broadcasts.NetworkUtil;
import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.entities.BackupDataObject;
import com.valretia.zippie.services.AppService;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.google.android.gms.security.ProviderInstaller;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class ZippieApplication extends Application{

    //region static members

    public static volatile Handler mainHandler = null;

    /**
     * Assigned in onCreate before initialize runs, because initialize and the native loader read
     * this field.
     */
    public static volatile ZippieApplication instance;

    public static ImageLoaderComponent imageLoader;

    //endregion

    //region members

    public AppComponent appComponent;

    /**
     * Set to true in initialize and later changed only through setScreenOn.
     */
    public boolean screenOn;
    public boolean updatePresence = false;
    /**
     * True only when initialize got through every step up to the device metrics.
     */
    public boolean initialized = false;
    public float density = 1;
    public boolean signUp = false;
    public boolean addIANToQueue = false;

    public Object lastNotificationData;

    public NetworkUtil networkUtil = null;

    /**
     * Registered in initialize under separate screen-on and screen-off filters and unregistered in
     * onTerminate.
     */
    public BroadcastReceiver  screenReceiver = new ScreenReceiver(this);

    public DispatchQueue  receiverQueue = new DispatchQueue("receiverQueue");

    public DispatchQueue serviceQueue = new DispatchQueue("serviceQueue");

    public Set<String> stringSet;

    public long timestamp = 0;

    /**
     * Registered on the contacts URI, including descendant URIs, by registerContactsObserver.
     */
    public ContentObserver contactsObserver = new ContactObserver(this,new Handler());
    //endregion

    //region Application Life Cycle

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        unregisterReceiver(screenReceiver);
        try {
            if (getContentResolver() != null) {
                getContentResolver().unregisterContentObserver(contactsObserver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change can carry a new system language, which updateAccountInfo pushes
        // to the account.
        updateAccountInfo();

        try {
            Utils.updateScreenMetrics();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before initialize, which dereferences instance for the looper, resources and
        // lifecycle registration.
        instance = this;
        initialize();
        // Created after initialize returns, so getStringSet returns null to any code that runs
        // during initialize.
        stringSet = new HashSet<>();
    }

    /**
     * A weak reference, so keeping track of the current activity does not keep a finished activity
     * in memory.
     */
    public WeakReference<Activity> currentActivity = null;
    public static long getTimestamp(ZippieApplication instance) {
        return instance.timestamp;
    }
    private void registerNetworkReceiver(){

        networkUtil = new NetworkUtil();
        IntentFilter actionFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        actionFilter.addAction("io.miltec.vodi.copydb");
        actionFilter.addAction("io.miltec.vodi.copy_share");
        // The priority affects only the order in which ordered broadcasts reach this receiver.
        actionFilter.setPriority(100);
        registerReceiver(networkUtil, actionFilter);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed in attachBaseContext, before onCreate, so classes from secondary
        // dex files resolve during initialize.
        MultiDex.install(this);
    }

    public Activity getCurrentActivity() {
        if (currentActivity != null){
            Activity activity = currentActivity.get();
            return activity;
        } else {
            return null;
        }
    }


    public void setSignUp(boolean signUp) {
        this.signUp = signUp;
    }

    public void setUpdatePresence(boolean updatePresence) {
        this.updatePresence = updatePresence;
    }

    public Set<String> getStringSet() {
        return stringSet;
    }

    public void initialize(){
        try{

            appComponent = DaggerAppComponent.builder().setAppModule(new AppModule(this)).build();

            // Binds the handler to the main looper, so posted work runs on the UI thread whatever
            // thread posts it.
            mainHandler = new Handler(instance.getMainLooper());
            density = instance.getResources().getDisplayMetrics().density;

            ApplicationCycleHandler.init(instance);

            screenOn = true;

            IntentFilter  filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            registerReceiver(screenReceiver, filter);

            filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenReceiver, filter);

            registerNetworkReceiver();

            // the app's service watches the phone's calls, so a sign-up code given by a call
            // verifies the number by itself
            startService(new Intent(this, AppService.class));

            AppInitializer.initAll();

            NativeLoader.initNativeLibs(instance);

            StickerDownloadManager.getInstance().startQueue();


            Utils.updateScreenMetrics();


            try{
                if (!TextUtils.isEmpty(StorageUtils.getExternalStoragePath())) {
                    ZippiLog.init(getApplicationContext(), StorageUtils.getExternalStoragePath() + "/Vodi");
                }
            }catch (IOException e){
                e.printStackTrace();
            }

            // The restore below fills a missing archive timestamp from the backup file and then
            // raises it to the sign-up time. For example, a stored 0 and a backup value of 1000
            // give 1000, and a sign-up time of 2000 then raises it to 2000.
            long timeStampArchive = SaveData.getInstance().getLastTimeStampArchive();

            Object object = FileUtils.readObject(instance, "backup_data.dat");
            if (object != null && object instanceof BackupDataObject) {
                if (timeStampArchive == 0) {
                    SaveData.getInstance().setLastTimeStampArchive(((BackupDataObject) object).getLastTimeStampQueryMessageArchive());
                    timeStampArchive = ((BackupDataObject) object).getLastTimeStampQueryMessageArchive();
                }
                // The tracker id is restored only when none is stored locally and the backup holds
                // a non-empty one.
                if (TextUtils.isEmpty(SaveData.getInstance().getKochavaTrackerId())) {
                    if (!TextUtils.isEmpty(((BackupDataObject) object).getKochavaTrackerId())) {
                        SaveData.getInstance().setKochavaTrackerId(((BackupDataObject) object).getKochavaTrackerId());
                    }
                }
            }
            if ((timeStampArchive == 0 || (timeStampArchive < SaveData.getInstance().getSignUpTime())) && SaveData.getInstance().getSignUpTime() > 0) {
                SaveData.getInstance().setLastTimeStampArchive(SaveData.getInstance().getSignUpTime());
            }

            // A pending login request is consumed once: the login is retried and then the flag is
            // cleared.
            if (SaveData.getInstance().isPushNotificationToLogin()){
                SdkRegistry.getInstance().getLogin().loginAgain(true);
                SaveData.getInstance().setPushNotificationToLogin(false);
            }

            // Read after updateScreenMetrics above, so the stored sizes reflect the current
            // metrics.
            SaveData.getInstance().setDeviceWidth(Utils.getScreenWidth());
            SaveData.getInstance().setDeviceHeight(Utils.getScreenHeight());
            SaveData.getInstance().setDeviceSoftNavigationHeight(Utils.getNavigationBarHeight());

            // Set only when every step above completes. Any exception before this leaves it false
            // and is logged, while a failure in ProviderInstaller after this leaves it true.
            initialized = true;
            ProviderInstaller.installIfNeeded(getApplicationContext());
        } catch(NoClassDefFoundError e){
            // A missing class sets the flag false explicitly, while any other exception only logs
            // it.
            initialized = false;
            e.printStackTrace();
        } catch(Exception e){
            e.printStackTrace();
        }

        // Runs even when initialize failed, so contact changes are observed either way.
        registerContactsObserver();

    }
    public boolean isAddIANToQueue() {
        return addIANToQueue;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isScreenOn() {
        return screenOn;
    }

    public boolean isSignUp() {
        return signUp;
    }

    public boolean isUpdatePresence() {
        return updatePresence;
    }

    public void registerContactsObserver() {
        try {
            ContentResolver contentResolver = getContentResolver();
            if(contentResolver!=null) {
                try{
                    // Unregistering first keeps repeated calls from registering the observer
                    // twice. The failure when it was not yet registered is ignored.
                    contentResolver.unregisterContentObserver(contactsObserver);
                } catch(Exception e) {
                }
                contentResolver.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactsObserver);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void updateAccountInfo() {
        // Nothing happens without an account id or when the stored account language already equals
        // the current language code.
        if (TextUtils.isEmpty(SaveData.getInstance().getAccountId())) {
            return;
        }
        if (SaveData.getInstance().getAccountLanguage().equals(Utils.getLanguageCode())) {
            return;
        }

        // When the home guide is not being shown, its download flag is cleared and its cached
        // image folder is deleted, so they are fetched again for the new language.
        if (!SaveData.getInstance().isShowHomeGuide()) {
            SaveData.getInstance().setDownloadHomeGuide(false);
            try {
                FileUtils.deleteDirectory(new File(StorageUtils.getExternalStoragePath() + "/Vodi/" + ".Home guide image" + "/"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Only the id and the new language are set on the profile update. Then the circle menu and
        // the intro promo sliding images are requested again, with the downloaded flag cleared
        // first.
        AccountObject accountObject = new AccountObject();
        accountObject.setId(SaveData.getInstance().getAccountId());
        accountObject.setLanguage(Utils.getLanguageCode());
        SdkRegistry.getInstance().getNetwork().updateProfile(accountObject);
        SdkRegistry.getInstance().getRequests().createCircleMenuRequest(false);
        ZippiLog.e("Alex updateAccountInfo setDownloadedSlidingImage");
        SaveData.getInstance().setDownloadedSlidingImage(false);
        SdkRegistry.getInstance().getNotifications().requestIntroPromoSlidingImages();
    }

    @Override
    public String toString() {
        return "ZippieApplication{" +
                "mIsScreenOn=" + screenOn +
                ", mIsUpdatePresence=" + updatePresence +
                ", mIsInit=" + initialized +
                ", density=" + density +
                ", mIsSignUp=" + signUp +
                ", mAddIANToQueue=" + addIANToQueue +
                ", mLastNotificationData=" + lastNotificationData +
                ", mAppComponent=" + appComponent +
                ", mScreenBroadcast=" + screenReceiver +
                ", mCurrentActivity=" + currentActivity +
                '}';
    }
    //endregion

    //region getter

    public static long setTimestamp(ZippieApplication instance, long timestamp) {
        instance.timestamp = timestamp;
        return timestamp;
    }
    public float getDensity() {
        return density;
    }

    public Object getLastNotificationData() {
        return lastNotificationData;
    }

    //endregion

    //region setters
    public void setAddIANToQueue(boolean addIANToQueue) {
        this.addIANToQueue = addIANToQueue;
    }

    /**
     * A null activity clears the reference. Otherwise a new weak reference replaces the old one.
     */
    public void setCurrentActivity(Activity activity) {
        if (currentActivity != null) {
            currentActivity = null;
        }
        if (activity == null) {
            return;
        }
        currentActivity = new WeakReference<>(activity);
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public void setStringSet(Set<String> stringSet) {
        this.stringSet = stringSet;
    }

    /**
     * The reference is cleared only when the given activity is the one held, so an older activity
     * finishing late cannot clear a newer current activity.
     */
    public void clearActivity(Activity activity) {
        Activity currentActivity = getCurrentActivity();

        if(currentActivity!=null && currentActivity.equals(activity)){
            instance.setCurrentActivity(null);
        }
    }

    public void setScreenOn(boolean screenOn) {
        this.screenOn = screenOn;
    }

    public void setLastNotificationData(Object lastNotificationData) {
        this.lastNotificationData = lastNotificationData;
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }
    //endregion

}
