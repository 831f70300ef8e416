// Stand-in for the native host of the ThreatMetrix profiling SDK (fraud check, not served): it has no native hashing and no package scanner.
package app.device.probe;

public class SdkHost {

    public static final SdkHost instance = new SdkHost();

    /**
     * False: FileHasher hashes files itself.
     */
    public final boolean hashingEnabled = false;

    public static SdkHost getInstance() {
        return instance;
    }

    /**
     * Not reached while hashingEnabled is false.
     */
    public String md5OfFile(String file) {
        return null;
    }

    /**
     * Scans nothing: there is no native scanner.
     */
    public void scanPackages(Object target, int options, int type, int mode) throws InterruptedException {
    }
}
