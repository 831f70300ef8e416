/*
 * Exposes NetworkModule's CallClock through get or the static proxy; DaggerCallComponent passes
 * the proxy's result into ClockFactory to build the stats collector.
 */
package app.di.module;

import app.call.api.CallClock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TimeProviderFactory implements Factory<CallClock> {
  public final NetworkModule module;

  public TimeProviderFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public CallClock get() {
    return Preconditions.checkNotNull(
        module.provideTimeProvider(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TimeProviderFactory create(NetworkModule module) {
    return new TimeProviderFactory(module);
  }

  /** Proxies {@link NetworkModule#provideTimeProvider()}. */
  public static CallClock proxyProvideTimeProvider(NetworkModule instance) {
    // Every clock returned here reads the same source, System.currentTimeMillis.
    return Preconditions.checkNotNull(
        instance.provideTimeProvider(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
