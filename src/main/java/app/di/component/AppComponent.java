/*
 * Declares the application-wide singleton graph built from AppModule, exposing the shared Context
 * and SaveData to dependent components.
 */
package app.di.component;

import android.content.Context;

import app.di.module.AppModule;

import com.valretia.zippie.utils.SaveData;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class})
public interface AppComponent {
    Context getContext();

    SaveData getConfig();
}
