/*
 * Exposes the Application held by AppModule as a Context; DaggerAppComponent wraps the factory
 * from create in DoubleCheck, so get runs at most once per component.
 */
package app.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
  public final AppModule module;

  public ContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    // A null Application passed to AppModule surfaces here as NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        module.provideContext(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ContextFactory create(AppModule module) {
    return new ContextFactory(module);
  }

  /** Proxies {@link AppModule#provideContext()}. */
  public static Context proxyProvideContext(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideContext(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
