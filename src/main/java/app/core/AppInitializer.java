/*
 * Starts the app's third-party services once per process. initAll runs five steps in order: Fresco
 * image decoding, Fabric crash reporting, Kochava attribution, a background image downloader and
 * FraudForce. It then sets the shared initialized flag, so later calls return at once. Each step
 * reads the application context from ZippieApplication.instance, so that must be set before any
 * init method runs. Kochava attribution results arrive as Messages to a Handler that stores them
 * and, for a signed-in account, sends the tracker id over the network.
 */
package app.core;

import app.api.SdkRegistry;
import app.download.fetch.ImageLoaderComponent;
import app.util.FrescoConfigFactory;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.crashlytics.android.Crashlytics;
import com.facebook.common.logging.FLog;
import com.facebook.common.soloader.SoLoaderShim;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.iovation.mobile.android.FraudForceConfiguration;
import com.iovation.mobile.android.FraudForceManager;
import com.kochava.android.tracker.Feature;

import io.fabric.sdk.android.DefaultLogger;
import io.fabric.sdk.android.Fabric;

import java.util.HashMap;

public class AppInitializer {

    /**
     * Volatile so a value set on one thread is seen by initAll on another; it only becomes true
     * after every init step has returned.
     */
    public static volatile boolean initialized;

    public static void initFabric() {
        final Fabric fabric = new Fabric.Builder(ZippieApplication.instance)
                .kits(new Crashlytics())
                .logger(new DefaultLogger(Log.VERBOSE))
                .debuggable(false)
                .build();
        Fabric.with(fabric);
    }

    public static void initDownloader() {
        ZippiLog.e("ZippieApplication::initDownloader");
        // A dedicated looper thread at background priority, whose Handler goes to
        // ImageLoaderComponent, stored in ZippieApplication.imageLoader; the thread is not quit
        // here, so it lives as long as the process.
        final HandlerThread handlerThread = new HandlerThread("callback download thread", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        Handler downloadHanler = new Handler(handlerThread.getLooper());
        ZippieApplication.imageLoader = new ImageLoaderComponent(downloadHanler);
        ZippiLog.e("ZippieApplication::initDownloader END");
    }

    public static void initAll() {
        if (initialized) {
            return;
        }
        initFresco();
        initFabric();
        initKochava();
        initDownloader();
        initFraudForce();
        // Set last, so if any step throws, the flag stays false and the next initAll call starts
        // over from initFresco.
        initialized = true;
    }

    public static void initFresco() {
        // The shim handler is installed before Fresco.initialize so Fresco's native library loads
        // go through SoLoaderHandler.
        SoLoaderShim.setHandler(new SoLoaderHandler());
        FLog.setMinimumLoggingLevel(FLog.VERBOSE);
        Fresco.initialize(ZippieApplication.instance, FrescoConfigFactory.buildImagePipelineConfig(ZippieApplication.instance));
    }

    public static void initFraudForce() {
        FraudForceConfiguration fraudForceConfig = new FraudForceConfiguration.Builder()
                .subscriberKey("")
                .enableNetworkCalls(true)
                .build();
        FraudForceManager.getInstance().initialize(fraudForceConfig, ZippieApplication.instance);
    }

    /**
     * Initialize Kochava SDK.
     */
    public static void initKochava() {
        // The attribution handler is registered before the Feature is built, so results asked for
        // by request_attribution have a receiver.
        Feature.setAttributionHandler(new AttributionHandler());
        HashMap<String, Object> initData = new HashMap<>();
        initData.put("kochava_app_id", "YOUR_KOCHAVA_APP_ID");
        initData.put("request_attribution", true);
        Feature kochavaFeature = new Feature(ZippieApplication.instance, initData);
    }

    /**
     * Uses the no-argument Handler constructor, so it is bound to the looper of the thread that
     * calls initKochava and handles attribution messages there.
     */
    private static class AttributionHandler extends Handler {
        public AttributionHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null && msg.getData() != null) {
                String AttributionDataString = msg.getData().getString("attributionData");
                ZippiLog.e("===Kochva:: ZippieApplication->startKochava->handleMessage AttributionDataString: " + AttributionDataString);
                // Attribution text that is empty, or the word false in any letter case, is
                // ignored; anything else is stored.
                if (!TextUtils.isEmpty(AttributionDataString) && !AttributionDataString.equalsIgnoreCase("false")) {
                    Utils.storeKochavaData(AttributionDataString);
                    // The tracker id is sent only when an account id is saved; otherwise nothing
                    // goes over the network.
                    if (!TextUtils.isEmpty(SaveData.getInstance().getAccountId())) {
                        SdkRegistry.getInstance().getNetwork().sendKochavaTracker(SaveData.getInstance().getKochavaTrackerId());
                    }
                }
            }
        }
    }
}
