/*
 * Supplies the network-side call bindings: a WebRtcStatsCollector over a CallClock, a wall-clock
 * CallClock, a fresh executor, the WebRTCClient video controller, the listener given at
 * construction, and a WebRTCManager for a Context. None of them is scoped, so each request builds
 * new objects, apart from the stored listener.
 */
package app.di.module;

import android.content.Context;

import app.call.api.CallClock;
import app.call.api.control.VideoCallController;
import app.call.config.WebRTCClient;
import app.call.listener.FreeCallListener;
import app.calling.task.WebRtcStatsCollector;

import com.valretia.webrtc.impl.WebRTCManager;
import com.valretia.zippie.calling.api.ApiService;
import com.valretia.zippie.utils.SaveData;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Module
public class NetworkModule {
    public final FreeCallListener callCache;

    public NetworkModule(FreeCallListener callCache) {
        this.callCache = callCache;
    }

    @Provides
    public WebRtcStatsCollector provideClock(CallClock timeProvider) {
        return new WebRtcStatsCollector(timeProvider);
    }

    @Provides
    public CallClock provideTimeProvider() {
        // Implements CallClock by calling System.currentTimeMillis on each read, which gives
        // wall-clock milliseconds.
        return System::currentTimeMillis;
    }

    @Provides
    public ExecutorService provideExecutor() {
        // Returns a new single-thread scheduled executor on every call, typed as a plain
        // ExecutorService.
        return Executors.newSingleThreadScheduledExecutor();
    }

    @Provides
    public VideoCallController provideCallManager(SaveData config, WebRTCManager manager, WebRtcStatsCollector stats, FreeCallListener listener, ExecutorService executor, ApiService apiService) {
        return new WebRTCClient(config, manager, stats, listener, executor, apiService);
    }

    @Provides
    public FreeCallListener provideCallCache() {
        return callCache;
    }

    @Provides
    public WebRTCManager provideWebRtcManager(Context context) {
        return new WebRTCManager(context);
    }
}
