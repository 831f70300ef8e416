/*
 * Produces the call handler from CallModule in one of two ways. get pulls each dependency from its
 * provider at call time; the static proxy takes values that are already built. DaggerCallComponent
 * uses the proxy, passing Context and SaveData from AppComponent and the store and executor from
 * the modules. Both paths reject a null result with NullPointerException.
 */
package app.di.module;

import android.content.Context;

import app.call.api.control.CallControllerTag;
import app.call.listener.PremiumCallListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.valretia.zippie.calling.api.ApiService;
import com.valretia.zippie.utils.SaveData;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

public final class CallHandlerFactory implements Factory<CallControllerTag> {
  public final CallModule module;

  public final Provider<Context> contextProvider;

  public final Provider<SaveData> saveDataProvider;

  public final Provider<ApiService> apiServiceProvider;

  public final Provider<PremiumCallListener> callStoreProvider;

  public final Provider<ExecutorService> executorProvider;

  /**
   * Providers are stored without being read; none is called until get.
   */
  public CallHandlerFactory(
      CallModule module,
      Provider<Context> contextProvider,
      Provider<SaveData> saveDataProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<PremiumCallListener> callStoreProvider,
      Provider<ExecutorService> executorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.saveDataProvider = saveDataProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.callStoreProvider = callStoreProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public CallControllerTag get() {
    // Each get reads every provider once and builds a new LinphoneCallClient through CallModule.
    // Whether the dependencies are shared depends on the providers supplied; ExecutorFactory, for
    // one, returns a new executor each time.
    return Preconditions.checkNotNull(
        module.provideCallHandler(
            contextProvider.get(),
            saveDataProvider.get(),
            apiServiceProvider.get(),
            callStoreProvider.get(),
            executorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CallHandlerFactory create(
      CallModule module,
      Provider<Context> contextProvider,
      Provider<SaveData> saveDataProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<PremiumCallListener> callStoreProvider,
      Provider<ExecutorService> executorProvider) {
    return new CallHandlerFactory(
        module,
        contextProvider,
        saveDataProvider,
        apiServiceProvider,
        callStoreProvider,
        executorProvider);
  }

  /** Proxies {@link CallModule#provideCallHandler(Context, SaveData, ApiService, PremiumCallListener, ExecutorService)}. */
  public static CallControllerTag proxyProvideCallHandler(
      CallModule instance,
      Context context,
      SaveData config,
      ApiService apiService,
      PremiumCallListener callStore,
      ExecutorService executor) {
    // Unlike get, nothing is deferred here: the caller has already built every argument, and each
    // is passed once to provideCallHandler in the same order.
    return Preconditions.checkNotNull(
        instance.provideCallHandler(context, config, apiService, callStore, executor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
