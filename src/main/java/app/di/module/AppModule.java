/*
 * Supplies the application-wide bindings: the Application given at construction serves as the
 * Context, and SaveData comes from SaveData.getInstance.
 */
package app.di.module;

import android.app.Application;
import android.content.Context;

import com.valretia.zippie.utils.SaveData;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppModule {
    public final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    /**
     * The singleton scope matches the DoubleCheck wrapping in DaggerAppComponent, which calls
     * getInstance at most once per component.
     */
    @Singleton
    @Provides
    public SaveData provideSaveData() {
        return SaveData.getInstance();
    }

    @Singleton
    @Provides
    public Context provideContext() {
        return application;
    }
}
