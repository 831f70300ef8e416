/*
 * Builds the WebRtcStatsCollector that NetworkModule's provideClock creates, combining the module
 * with a CallClock. get takes the clock from a provider, while the static proxy takes one already
 * made.
 */
package app.di.module;

import app.call.api.CallClock;
import app.calling.task.WebRtcStatsCollector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ClockFactory implements Factory<WebRtcStatsCollector> {
  public final NetworkModule module;

  public final Provider<CallClock> timeProvider;

  public ClockFactory(NetworkModule module, Provider<CallClock> timeProvider) {
    this.module = module;
    this.timeProvider = timeProvider;
  }

  @Override
  public WebRtcStatsCollector get() {
    // A new collector comes back on each call, because provideClock constructs one each time; the
    // clock is read from timeProvider on every get and not cached.
    return Preconditions.checkNotNull(
        module.provideClock(timeProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ClockFactory create(
      NetworkModule module, Provider<CallClock> timeProvider) {
    return new ClockFactory(module, timeProvider);
  }

  /** Proxies {@link NetworkModule#provideClock(CallClock)}. */
  public static WebRtcStatsCollector proxyProvideClock(NetworkModule instance, CallClock timeProvider) {
    return Preconditions.checkNotNull(
        instance.provideClock(timeProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
