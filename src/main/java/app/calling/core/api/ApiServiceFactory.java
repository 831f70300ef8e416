/*
 * Dagger factory for ApiService. Each get() asks the module's provideApiService again, so there is
 * no caching here. A null result is rejected with a NullPointerException.
 */
package app.calling.core.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.valretia.zippie.calling.api.ApiService;

public final class ApiServiceFactory implements Factory<ApiService> {
    public final ApiServiceModule module;

    public ApiServiceFactory(ApiServiceModule module) {
        this.module = module;
    }

    public static ApiServiceFactory create(ApiServiceModule module) {
        return new ApiServiceFactory(module);
    }

    public static ApiService proxyProvideApiService(ApiServiceModule instance) {
        ApiService provideApiService = instance.provideApiService();
        // Fails with NullPointerException carrying this message if the module returns null.
        Preconditions.checkNotNull(provideApiService, "Cannot return null from a non-@Nullable @Provides method");
        return provideApiService;
    }

    @Override
    public ApiService get() {
        return proxyProvideApiService(module);
    }
}
