/*
 * Dagger module that supplies ApiService by asking ServiceFactory to build a basic service for
 * that interface.
 */
package app.calling.core.api;

import app.file.upload.ServiceFactory;

import com.valretia.zippie.calling.api.ApiService;

import dagger.Module;
import dagger.Provides;

@Module
public class ApiServiceModule {

    public ApiServiceModule() {
    }


    @Provides
    public ApiService provideApiService() {
        return ServiceFactory.createBasicService(ApiService.class, true);
    }


}
