/*
 * Holds the call-level PremiumCallListener given at construction and builds the call handler as a
 * new LinphoneCallClient from Context, SaveData, the API service, that listener and an executor.
 */
package app.di.module;

import android.content.Context;

import app.call.api.control.CallControllerTag;
import app.call.config.LinphoneCallClient;
import app.call.listener.PremiumCallListener;

import com.valretia.zippie.calling.api.ApiService;
import com.valretia.zippie.utils.SaveData;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.ExecutorService;

@Module
public class CallModule {
    public PremiumCallListener callStore;

    public CallModule(PremiumCallListener callStore) {
        this.callStore = callStore;
    }

    @Provides
    public CallControllerTag provideCallHandler(Context context, SaveData config, ApiService apiService, PremiumCallListener callStore, ExecutorService executor) {
        return new LinphoneCallClient(context, config, apiService, callStore, executor);
    }

    @Provides
    public PremiumCallListener provideCallStore() {
        return callStore;
    }
}
