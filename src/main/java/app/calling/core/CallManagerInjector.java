/*
 * Dagger members injector that fills four fields of a CallingController from providers.
 * injectMembers pulls one value from each provider and hands it to a matching static setter. The
 * setters write straight into the controller's fields, so those fields must be reachable from this
 * package. Nothing runs until injectMembers is called, so the controller's fields stay unset until
 * then.
 */
package app.calling.core;

import app.call.api.control.CallControllerTag;
import app.call.api.control.VideoCallController;

import com.valretia.zippie.calling.api.ApiService;
import com.valretia.zippie.utils.SaveData;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CallManagerInjector implements MembersInjector<CallingController> {
    public final Provider<VideoCallController> callModuleProvider;
    public final Provider<CallControllerTag> premiumApiServiceProvider;
    public final Provider<ApiService> apiServiceProvider;
    public final Provider<SaveData> saveDataProvider;

    public CallManagerInjector(Provider<VideoCallController> module, Provider<CallControllerTag> premiumApiService, Provider<ApiService> apiService, Provider<SaveData> saveData) {
        this.callModuleProvider = module;
        this.premiumApiServiceProvider = premiumApiService;
        this.apiServiceProvider = apiService;
        this.saveDataProvider = saveData;
    }

    /**
     * Only wraps the constructor; the providers are kept as given and are not called here.
     */
    public static MembersInjector<CallingController> createFactory(Provider<VideoCallController> module, Provider<CallControllerTag> premiumApiService, Provider<ApiService> apiService, Provider<SaveData> saveData) {
        return new CallManagerInjector(module, premiumApiService, apiService, saveData);
    }

    @Override
    public void injectMembers(CallingController instance) {
        // Each provider's get() is called once per injectMembers call, in this order. Any of the
        // four can throw, and setters after it will then not run.
        injectCallModule(instance, callModuleProvider.get());
        injectApiServiceFactory(instance, premiumApiServiceProvider.get());
        injectApiService(instance, apiServiceProvider.get());
        injectSaveData(instance, saveDataProvider.get());
    }

    /**
     * The static setters work without an injector instance. The parameter names do not match the
     * fields they set, so the body shows which field is written: here, freeCallEngine.
     */
    public static void injectCallModule(CallingController instance, VideoCallController apiServiceFactory) {
        instance.freeCallEngine = apiServiceFactory;
    }

    /**
     * Writes the CallControllerTag value into premiumCallEngine.
     */
    public static void injectApiServiceFactory(CallingController instance, CallControllerTag premiumCallEngine) {
        instance.premiumCallEngine = premiumCallEngine;
    }

    public static void injectApiService(CallingController instance, ApiService apiService) {
        instance.apiService = apiService;
    }

    public static void injectSaveData(CallingController instance, SaveData saveData) {
        instance.saveData = saveData;
    }
}
