/*
 * Builds Retrofit REST service proxies that all share one static RestAdapter.Builder, one Gson
 * instance and one disk cache. Each synchronized create method sets the endpoint, a fresh OkHttp
 * client with the requested read timeout, and a request interceptor that chooses the headers; it
 * then builds an adapter and creates the proxy. Holding the class lock across these builder
 * changes and the build keeps concurrent callers from mixing one caller's endpoint or headers into
 * another's service. The unsynchronized overloads only fill in defaults and delegate to a
 * synchronized method.
 */
package app.file.upload;

import app.file.upload.cache.CacheNetworkInterceptor;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.utils.Constants;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class ServiceFactory {

    /**
     * Endpoint for every service except the token services, which take their own base URL and also
     * overwrite the shared builder's endpoint.
     */
    public static final String baseUrl = Constants.URL_DOMAIN;
    public static Cache httpCache ;
    public static long cacheSize = 10 * 1024 * 1024; // 10 MB
    public static Gson gson = new GsonBuilder().create();
    public static RestAdapter.Builder adapterBuilder;

    static {
        // Runs on first use of the class, so ZippieApplication.instance must already be set. The
        // cache lives in a "Retrofit" folder under the app cache directory and is shared by every
        // client created here.
        httpCache = new Cache(new File(ZippieApplication.instance.getCacheDir(), "Retrofit"), cacheSize);
        adapterBuilder = new RestAdapter.Builder()
                .setEndpoint(baseUrl)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setConverter(new GsonConverter(gson));
    }

    public static <S> S createBasicService(Class<S> serviceClass, boolean withAuth) {
        // Despite the name, this sends JSON headers; createBasicHeadersService is the one using
        // BasicHeadersInterceptor.
        return createJsonService(serviceClass, withAuth, 60000);
    }

    /**
     * Same as createBasicService but with BasicHeadersInterceptor, so no JSON Content-Type or
     * Accept headers are sent.
     */
    public static synchronized <S> S createBasicHeadersService(Class<S> serviceClass, boolean withAuth) {
        try {
            adapterBuilder.setEndpoint(baseUrl);
            adapterBuilder.setClient(createClient(60000));
            adapterBuilder.setRequestInterceptor(new BasicHeadersInterceptor(withAuth));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adapterBuilder.build().create(serviceClass);
    }

    public static <S> S createDefaultService(Class<S> serviceClass) {
        // The default service is the translator one, with its key interceptor.
        return createTranslatorService(serviceClass, 60000);
    }

    /**
     * timeout is the read timeout in milliseconds; the connect timeout is fixed inside
     * createClient.
     */
    public static synchronized <S> S createJsonService(Class<S> serviceClass, boolean withAuth, int timeout) {
        try {
            adapterBuilder.setEndpoint(baseUrl);
            adapterBuilder.setClient(createClient(timeout));
            adapterBuilder.setRequestInterceptor(new JsonHeadersInterceptor(withAuth));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adapterBuilder.build().create(serviceClass);
    }

    /**
     * Uses TokenHeaderInterceptor. A null or empty token omits the Authorization header, and
     * methodOverride adds an X-HTTP-Method-Override GET header.
     */
    public static synchronized <S> S createTokenService2(Class<S> serviceClass, String baseUrl2, boolean methodOverride, String contentType, String token, int timeout) {
        try {
            adapterBuilder.setEndpoint(baseUrl2);
            adapterBuilder.setClient(createClient(timeout));
            adapterBuilder.setRequestInterceptor(new TokenHeaderInterceptor(contentType, token, methodOverride));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adapterBuilder.build().create(serviceClass);
    }

    /**
     * The three-argument createTokenService2 delegates to createTokenService and its
     * TokenHeaderInterceptorCopy, while the three-argument createTokenService delegates to
     * createTokenService2 and its TokenHeaderInterceptor. Both send the same headers.
     */
    public static <S> S createTokenService2(Class<S> serviceClass, String baseUrl2, String contentType) {
        return createTokenService(serviceClass, baseUrl2, false, contentType, null, 60000);
    }

    /**
     * Same as createTokenService2 except that the installed interceptor is a
     * TokenHeaderInterceptorCopy.
     */
    public static synchronized <S> S createTokenService(Class<S> serviceClass, String baseUrl2, boolean methodOverride, String contentType, String token, int timeout) {
        try {
            adapterBuilder.setEndpoint(baseUrl2);
            adapterBuilder.setClient(createClient(timeout));
            adapterBuilder.setRequestInterceptor(new TokenHeaderInterceptorCopy(contentType, token, methodOverride));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adapterBuilder.build().create(serviceClass);
    }

    public static <S> S createTokenService(Class<S> serviceClass, String baseUrl2, boolean methodOverride, String contentType) {
        return createTokenService(serviceClass, baseUrl2, methodOverride, contentType, null, 60000);
    }

    public static <S> S createTokenService(Class<S> serviceClass, String baseUrl2, String contentType) {
        return createTokenService2(serviceClass, baseUrl2, false, contentType, null, 60000);
    }

    /**
     * Points at baseUrl and sends a JSON Content-Type together with the translator key header.
     */
    public static synchronized <S> S createTranslatorService(Class<S> serviceClass, int timeout) {
        try {
            adapterBuilder.setEndpoint(baseUrl);
            adapterBuilder.setClient(createClient(timeout));
            adapterBuilder.setRequestInterceptor(new TranslatorKeyInterceptor());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adapterBuilder.build().create(serviceClass);
    }

    /**
     * Points at baseUrl with a fixed 60000 ms read timeout and the Bing key header.
     */
    public static synchronized <S> S createBingService(Class<S> serviceClass) {
        try {
            adapterBuilder.setEndpoint(baseUrl);
            adapterBuilder.setClient(createClient(60000));
            adapterBuilder.setRequestInterceptor(new BingSearchKeyInterceptor());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adapterBuilder.build().create(serviceClass);
    }

    /**
     * Each call builds a new OkHttpClient with the shared cache, a CacheNetworkInterceptor and an
     * AppSslSocketFactory. Any checked failure is rethrown unchecked, which the create methods'
     * catch blocks then print.
     */
    public static OkHttpClient createHttpClient() {
        try {
            final TrustManager[] allCerts = new TrustManager[] {new LenientTrustManager()};
            SSLContext sc = null;
            sc = SSLContext.getInstance("SSL");
            sc.init(null, allCerts, new java.security.SecureRandom());
            final AppSslSocketFactory sf = new AppSslSocketFactory();
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.networkInterceptors().add(new CacheNetworkInterceptor());
            okHttpClient.setCache(httpCache);
            okHttpClient.setSslSocketFactory(sf);
            return okHttpClient;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static OkClient createClient(int timeout) {
        OkHttpClient okHttpClient = createHttpClient();
        okHttpClient.setCache(httpCache);
        okHttpClient.networkInterceptors().add(new CacheNetworkInterceptor());
        // The read timeout comes from the caller in milliseconds, and the connect timeout is
        // always 30000 ms, so createBasicService's 60000 gives 60 s to read and 30 s to connect.
        okHttpClient.setReadTimeout(timeout, TimeUnit.MILLISECONDS);
        okHttpClient.setConnectTimeout(30000, TimeUnit.MILLISECONDS);

        return new OkClient(okHttpClient);
    }

    /**
     * The Google service points at baseUrl and sends only the Accept-Charset header.
     */
    public static synchronized <S> S createGoogleService(Class<S> serviceClass) {
        try {
            adapterBuilder.setEndpoint(baseUrl);
            adapterBuilder.setClient(createClient(60000));
            adapterBuilder.setRequestInterceptor(new CharsetInterceptor());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adapterBuilder.build().create(serviceClass);
    }
}
