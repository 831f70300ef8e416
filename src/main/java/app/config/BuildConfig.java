package app.config;

public final class BuildConfig {
    public static final String APPLICATION_ID = "io.miltec.vodi";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "production";
    public static final boolean FLAG_G = false;
    public static final boolean FLAG_H = false;
    public static final boolean FLAG_I = false;
    public static final boolean FLAG_J = false;
    public static final boolean FLAG_K = false;
    public static final boolean FLAG_L = false;
    public static final boolean FLAG_M = true;
    public static final int VERSION_CODE = 3152;
    public static final String VERSION_NAME = "3.1";
}
