/*
 * Declares the call-level graph that depends on AppComponent for Context and SaveData and fills a
 * CallingController's injected members through inject.
 */
package app.di.component;

import app.calling.core.CallingController;
import app.calling.core.api.ApiServiceModule;
import app.calling.di.CallScope;
import app.di.module.CallModule;
import app.di.module.NetworkModule;

import dagger.Component;

@CallScope
@Component(dependencies = {AppComponent.class},
        modules = {ApiServiceModule.class, NetworkModule.class, CallModule.class})
public interface CallComponent {
    void inject(CallingController dispatcher);
}
