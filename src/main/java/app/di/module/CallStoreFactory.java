/*
 * Exposes CallModule's stored PremiumCallListener as a Factory or through the static proxy;
 * DaggerCallComponent uses the proxy when building the call handler.
 */
package app.di.module;

import app.call.listener.PremiumCallListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CallStoreFactory implements Factory<PremiumCallListener> {
  public final CallModule module;

  public CallStoreFactory(CallModule module) {
    this.module = module;
  }

  @Override
  public PremiumCallListener get() {
    return Preconditions.checkNotNull(
        module.provideCallStore(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CallStoreFactory create(CallModule module) {
    return new CallStoreFactory(module);
  }

  /** Proxies {@link CallModule#provideCallStore()}. */
  public static PremiumCallListener proxyProvideCallStore(CallModule instance) {
    // Each call returns the same listener object held by the module, so all handlers built from
    // one CallModule share it; a null listener fails here.
    return Preconditions.checkNotNull(
        instance.provideCallStore(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
