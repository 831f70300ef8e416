/*
 * Exposes NetworkModule's stored FreeCallListener either as a Factory instance or through the
 * static proxy, which DaggerCallComponent calls directly.
 */
package app.di.module;

import app.call.listener.FreeCallListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CallCacheFactory implements Factory<FreeCallListener> {
  public final NetworkModule module;

  public CallCacheFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public FreeCallListener get() {
    // The listener is whatever was passed to the NetworkModule constructor; a null one fails here
    // with NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideCallCache(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CallCacheFactory create(NetworkModule module) {
    return new CallCacheFactory(module);
  }

  /** Proxies {@link NetworkModule#provideCallCache()}. */
  public static FreeCallListener proxyProvideCallCache(NetworkModule instance) {
    return Preconditions.checkNotNull(
        instance.provideCallCache(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
