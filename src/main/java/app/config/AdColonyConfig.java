/*
 * Compile-time constants for an ad SDK: a release, prod-environment build with debug, logging and
 * analytics off, version code 1 and name 1.0, and its launch endpoint.
 */
package app.config;

public final class AdColonyConfig {
    public final static boolean DEBUG_MODE = false;
    public final static String PACKAGE_NAME = "com.adcolony.adcolonysdk";
    public final static String BUILD_TYPE = "release";
    public final static String ENVIRONMENT = "prod";
    public final static int VERSION_CODE = 1;
    public final static String VERSION_NAME = "1.0";

    public static final boolean ENABLE_LOGGING = false;
    public static final boolean ENABLE_ANALYTICS = false;
    public static final String LAUNCH_URL = "https://adc3-launch.adcolony.com/v4/launch";
}
