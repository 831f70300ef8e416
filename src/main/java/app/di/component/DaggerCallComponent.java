/*
 * Wires a CallingController for a call. The builder collects the network, call and API modules
 * plus an already built AppComponent. inject then assembles each dependency by calling the
 * modules' static proxy methods directly and hands the results to CallManagerInjector. No provider
 * caches anything here, so every inject call builds fresh objects. Within one inject, the call
 * manager and the call handler each receive their own executor from NetworkModule. Context and
 * SaveData come through the AppComponent and are null-checked at each use.
 */
package app.di.component;

import android.content.Context;

import app.calling.core.CallManagerInjector;
import app.calling.core.CallingController;
import app.calling.core.api.ApiServiceFactory;
import app.calling.core.api.ApiServiceModule;
import app.calling.task.WebRtcStatsCollector;
import app.call.api.control.CallControllerTag;
import app.call.api.control.VideoCallController;
import app.di.module.CallCacheFactory;
import app.di.module.CallHandlerFactory;
import app.di.module.CallManagerFactory;
import app.di.module.CallModule;
import app.di.module.CallStoreFactory;
import app.di.module.ClockFactory;
import app.di.module.ExecutorFactory;
import app.di.module.NetworkModule;
import app.di.module.TimeProviderFactory;
import app.di.module.WebRtcManagerFactory;

import dagger.internal.Preconditions;

import com.valretia.webrtc.impl.WebRTCManager;
import com.valretia.zippie.utils.SaveData;

public final class DaggerCallComponent implements CallComponent
{
    public final NetworkModule networkModule;
    public final ApiServiceModule apiModule;
    public final AppComponent appComponent;
    public final CallModule callModule;

    /**
     * The trailing holder argument is ignored; the builder passes null for it.
     */
    public DaggerCallComponent(ApiServiceModule apiModule, NetworkModule networkModule, CallModule callModuleParam, AppComponent appComponent, UnusedArgsHolder unusedArgsHolder) {
        this(apiModule, networkModule, callModuleParam, appComponent);
    }

    public DaggerCallComponent(ApiServiceModule apiModule, NetworkModule networkModule, CallModule callModuleParam, AppComponent appComponent) {
        this.appComponent = appComponent;
        this.networkModule = networkModule;
        this.apiModule = apiModule;
        this.callModule = callModuleParam;
    }

    public static DaggerCallComponentBuilder builder() {
        return new DaggerCallComponentBuilder(null);
    }

    /**
     * Builds the video call controller from SaveData, a new WebRTCManager, a new stats collector,
     * the network module's call cache, a new executor and the API service; the argument order must
     * match NetworkModule.provideCallManager.
     */
    private VideoCallController provideCallManager() {
        return CallManagerFactory.proxyProvideCallManager(networkModule, Preconditions.checkNotNull(appComponent.getConfig(), "Cannot return null from a non-@Nullable component method"), provideWebRtcManager(), provideClock(), CallCacheFactory
                .proxyProvideCallCache(networkModule), ExecutorFactory.proxyProvideExecutor(networkModule), ApiServiceFactory
                .proxyProvideApiService(apiModule));
    }

    /**
     * Builds the call handler from the AppComponent Context and SaveData, the API service, the
     * call module's stored listener and another new single-thread executor, distinct from the call
     * manager's.
     */
    private CallControllerTag provideCallHandler() {
        return CallHandlerFactory.proxyProvideCallHandler(callModule, Preconditions
                .checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"), Preconditions
                .checkNotNull(appComponent.getConfig(), "Cannot return null from a non-@Nullable component method"), ApiServiceFactory
                .proxyProvideApiService(apiModule), CallStoreFactory
                .proxyProvideCallStore(callModule), ExecutorFactory
                .proxyProvideExecutor(networkModule));
    }

    /**
     * A new WebRTCManager is made on each call, bound to the Context that AppComponent returns.
     */
    private WebRTCManager provideWebRtcManager() {
        return WebRtcManagerFactory.proxyProvideWebRtcManager(networkModule, Preconditions
                .checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * Pairs a new stats collector with the clock from NetworkModule, which reads
     * System.currentTimeMillis.
     */
    private WebRtcStatsCollector provideClock() {
        return ClockFactory.proxyProvideClock(networkModule, TimeProviderFactory
                .proxyProvideTimeProvider(networkModule));
    }

    /**
     * Sets four members in order: call manager, call handler, API service and SaveData. The API
     * service here is obtained by a separate proxy call from the ones made for the handler and the
     * manager.
     */
    private CallingController injectCall(CallingController instance) {
        CallManagerInjector.injectCallModule(instance, provideCallManager());
        CallManagerInjector.injectApiServiceFactory(instance, provideCallHandler());
        CallManagerInjector.injectApiService(instance, ApiServiceFactory
                .proxyProvideApiService(apiModule));
        CallManagerInjector.injectSaveData(instance, Preconditions
                .checkNotNull(appComponent.getConfig(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    @Override
    public void inject(CallingController dispatcher) {
        injectCall(dispatcher);
    }

    public static final class DaggerCallComponentBuilder {
        public ApiServiceModule apiModule;
        public NetworkModule networkModule;
        public AppComponent appComponent;
        public CallModule callModule;

        public DaggerCallComponentBuilder(UnusedArgsHolder unusedArgsHolder) {
            this();
        }

        public DaggerCallComponentBuilder() {
        }

        /**
         * Fills in a default ApiServiceModule when none was set. It then checks the required parts
         * in the order network module, call module, app component, so only the first missing one
         * is reported.
         */
        public CallComponent build() {
            if (apiModule == null) {
                this.apiModule = new ApiServiceModule();
            }
            if (networkModule == null) {
                throw new IllegalStateException(NetworkModule.class.getCanonicalName()
                        + " must be set");
            }
            if (callModule == null) {
                throw new IllegalStateException(CallModule.class.getCanonicalName()
                        + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName()
                        + " must be set");
            }
            return new DaggerCallComponent(apiModule, networkModule, callModule, appComponent, null);
        }

        public DaggerCallComponentBuilder setApiModule(ApiServiceModule apiModule) {
            // Each setter rejects null at once with NullPointerException, so a null never reaches
            // build's missing-part checks.
            this.apiModule = Preconditions.checkNotNull(apiModule);
            return this;
        }

        public DaggerCallComponentBuilder setNetworkModule(NetworkModule networkModule) {
            this.networkModule = Preconditions.checkNotNull(networkModule);
            return this;
        }

        public DaggerCallComponentBuilder setCallModule(CallModule callModule) {
            this.callModule = Preconditions.checkNotNull(callModule);
            return this;
        }

        public DaggerCallComponentBuilder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
