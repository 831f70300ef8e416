/*
 * Builds a WebRTCManager for a Context through NetworkModule. get reads the Context from a
 * provider, while the static proxy takes it directly. DaggerCallComponent uses the proxy with the
 * Context from AppComponent.
 */
package app.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.valretia.webrtc.impl.WebRTCManager;

import javax.inject.Provider;

public final class WebRtcManagerFactory implements Factory<WebRTCManager> {
  public final NetworkModule module;

  public final Provider<Context> contextProvider;

  public WebRtcManagerFactory(NetworkModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WebRTCManager get() {
    // Each get constructs a new WebRTCManager, because provideWebRtcManager is unscoped; only the
    // Context may be shared, depending on the provider.
    return Preconditions.checkNotNull(
        module.provideWebRtcManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static WebRtcManagerFactory create(
      NetworkModule module, Provider<Context> contextProvider) {
    return new WebRtcManagerFactory(module, contextProvider);
  }

  /** Proxies {@link NetworkModule#provideWebRtcManager(Context)}. */
  public static WebRTCManager proxyProvideWebRtcManager(
      NetworkModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideWebRtcManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
