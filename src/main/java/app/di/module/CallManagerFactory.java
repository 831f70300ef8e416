/*
 * Produces the video call controller from NetworkModule, which builds a WebRTCClient from six
 * dependencies. get resolves those dependencies from the stored providers on every call, while the
 * static proxy takes values that are already built. DaggerCallComponent calls the proxy. Both
 * paths turn a null result into NullPointerException.
 */
package app.di.module;

import app.call.api.control.VideoCallController;
import app.call.listener.FreeCallListener;
import app.calling.task.WebRtcStatsCollector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.valretia.webrtc.impl.WebRTCManager;
import com.valretia.zippie.calling.api.ApiService;
import com.valretia.zippie.utils.SaveData;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

public final class CallManagerFactory implements Factory<VideoCallController> {
  public final NetworkModule module;

  public final Provider<SaveData> saveDataProvider;

  public final Provider<WebRTCManager> webRtcManagerProvider;

  /**
   * Yields the WebRtcStatsCollector that NetworkModule.provideClock builds around a CallClock.
   */
  public final Provider<WebRtcStatsCollector> clockProvider;

  public final Provider<FreeCallListener> callCacheProvider;

  public final Provider<ExecutorService> executorProvider;

  public final Provider<ApiService> apiServiceProvider;

  /**
   * Holds the providers without calling them; create is an equivalent static entry point.
   */
  public CallManagerFactory(
      NetworkModule module,
      Provider<SaveData> saveDataProvider,
      Provider<WebRTCManager> webRtcManagerProvider,
      Provider<WebRtcStatsCollector> clockProvider,
      Provider<FreeCallListener> callCacheProvider,
      Provider<ExecutorService> executorProvider,
      Provider<ApiService> apiServiceProvider) {
    this.module = module;
    this.saveDataProvider = saveDataProvider;
    this.webRtcManagerProvider = webRtcManagerProvider;
    this.clockProvider = clockProvider;
    this.callCacheProvider = callCacheProvider;
    this.executorProvider = executorProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public VideoCallController get() {
    // Each get reads all six providers and builds a new WebRTCClient. Whether its dependencies are
    // shared depends on the providers supplied; ExecutorFactory, for example, makes a new executor
    // every time.
    return Preconditions.checkNotNull(
        module.provideCallManager(
            saveDataProvider.get(),
            webRtcManagerProvider.get(),
            clockProvider.get(),
            callCacheProvider.get(),
            executorProvider.get(),
            apiServiceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CallManagerFactory create(
      NetworkModule module,
      Provider<SaveData> saveDataProvider,
      Provider<WebRTCManager> webRtcManagerProvider,
      Provider<WebRtcStatsCollector> clockProvider,
      Provider<FreeCallListener> callCacheProvider,
      Provider<ExecutorService> executorProvider,
      Provider<ApiService> apiServiceProvider) {
    return new CallManagerFactory(
        module,
        saveDataProvider,
        webRtcManagerProvider,
        clockProvider,
        callCacheProvider,
        executorProvider,
        apiServiceProvider);
  }

  /** Proxies {@link NetworkModule#provideCallManager(SaveData, WebRTCManager, WebRtcStatsCollector, FreeCallListener, ExecutorService, ApiService)}. */
  public static VideoCallController proxyProvideCallManager(
      NetworkModule instance,
      SaveData config,
      WebRTCManager manager,
      WebRtcStatsCollector stats,
      FreeCallListener listener,
      ExecutorService executor,
      ApiService apiService) {
    // The proxy's config, manager, stats, listener, executor and apiService map one-to-one onto
    // the parameters of provideCallManager, so DaggerCallComponent must pass them in this order.
    return Preconditions.checkNotNull(
        instance.provideCallManager(config, manager, stats, listener, executor, apiService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
