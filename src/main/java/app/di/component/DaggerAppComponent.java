/*
 * Builds the application graph. A builder checks that an AppModule was supplied. The component
 * then wraps the module's Context and SaveData factories in DoubleCheck providers, so each
 * accessor returns one shared instance created on first request. DaggerCallComponent reads these
 * accessors through the AppComponent interface.
 */
package app.di.component;

import android.content.Context;

import app.di.module.AppModule;
import app.di.module.ContextFactory;
import app.di.module.SaveDataFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import com.valretia.zippie.utils.SaveData;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent
{
    public Provider<Context> contextProvider;
    public Provider<SaveData> saveDataProvider;

    /**
     * The second argument is ignored; builder() and build() pass null for it.
     */
    public DaggerAppComponent(AppModule appModuleParam, UnusedArgs unusedArgs) {
        this(appModuleParam);
    }

    public DaggerAppComponent(AppModule appModuleParam) {
        initialize(appModuleParam);
    }

    public static DaggerAppComponentBuilder builder() {
        return new DaggerAppComponentBuilder(null);
    }

    private void initialize(final AppModule appModuleParam) {
        // DoubleCheck keeps the first value the factory returns, so repeated getContext calls all
        // yield the Application held by AppModule.
        this.contextProvider = DoubleCheck
                .provider(ContextFactory.create(appModuleParam));
        this.saveDataProvider = DoubleCheck
                .provider(SaveDataFactory.create(appModuleParam));
    }

    @Override
    public Context getContext() {
        return this.contextProvider.get();
    }

    @Override
    public SaveData getConfig() {
        return this.saveDataProvider.get();
    }

    public static final class DaggerAppComponentBuilder {
        public AppModule appModule;

        public DaggerAppComponentBuilder(UnusedArgs unusedArgs) {
            this();
        }

        public DaggerAppComponentBuilder() {
        }

        /**
         * build must follow setAppModule; otherwise it throws IllegalStateException naming
         * AppModule.
         */
        public AppComponent build() {
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName()
                        + " must be set");
            }
            return new DaggerAppComponent(appModule, null);
        }

        public DaggerAppComponentBuilder setAppModule(AppModule appModule) {
            // A null module fails here with NullPointerException rather than later in build.
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }
    }
}
