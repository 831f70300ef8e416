package app.device.probe;

/**
 * The platform facts that the probes check.
 */
public class SystemInfo {
    public static class Build {
        public static class Version {
            public static final int SDK_INT = android.os.Build.VERSION.SDK_INT;
        }

        public static class VersionCodes {
            /**
             * Location.isFromMockProvider exists from this level on.
             */
            public static final int MOCK_PROVIDER_MIN_SDK = android.os.Build.VERSION_CODES.JELLY_BEAN_MR2;
        }
    }
}
