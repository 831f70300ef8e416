/*
 * Supplies NetworkModule's executor through get or the static proxy; every call yields a separate
 * single-thread scheduled executor.
 */
package app.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.ExecutorService;

public final class ExecutorFactory implements Factory<ExecutorService> {
  public final NetworkModule module;

  public ExecutorFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public ExecutorService get() {
    return Preconditions.checkNotNull(
        module.provideExecutor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ExecutorFactory create(NetworkModule module) {
    return new ExecutorFactory(module);
  }

  /** Proxies {@link NetworkModule#provideExecutor()}. */
  public static ExecutorService proxyProvideExecutor(NetworkModule instance) {
    // DaggerCallComponent calls this twice per inject, once for the call manager and once for the
    // call handler, so the two never share an executor.
    return Preconditions.checkNotNull(
        instance.provideExecutor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
