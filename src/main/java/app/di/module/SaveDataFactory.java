/*
 * Exposes AppModule's SaveData, taken from SaveData.getInstance, through get or the static proxy;
 * DaggerAppComponent caches the factory from create with DoubleCheck.
 */
package app.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.valretia.zippie.utils.SaveData;

public final class SaveDataFactory implements Factory<SaveData> {
  public final AppModule module;

  public SaveDataFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SaveData get() {
    // A null from getInstance fails here with NullPointerException and so never reaches components
    // that read SaveData.
    return Preconditions.checkNotNull(
        module.provideSaveData(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SaveDataFactory create(AppModule module) {
    return new SaveDataFactory(module);
  }

  /** Proxies {@link AppModule#provideSaveData()}. */
  public static SaveData proxyProvideSaveData(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideSaveData(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
