package app.profiling;

import com.threatmetrix.TrustDefender.StrongAuth;
import com.threatmetrix.TrustDefender.internal.CO;
import com.threatmetrix.TrustDefender.internal.D2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * The app's device profiling before a money transfer: holds the profiler (D2) with its settings,
 * whether a profiling runs, and the permit that a package scan holds while it runs.
 */
public class ProfilingManager extends D2 {
    public static volatile ProfilingManager instance = null;

    public volatile boolean running = false;
    public final Semaphore resetTimer = new Semaphore(1);
    /**
     * Packages that a scan found.
     */
    public final List<String> scanTarget = new ArrayList<>();

    public static ProfilingManager getInstance() {
        ProfilingManager localInstance = instance;
        if (localInstance == null) {
            synchronized (ProfilingManager.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new ProfilingManager();
                }
            }
        }
        return localInstance;
    }

    public static String tag() {
        return app.device.probe.DebugLog.tagFor(ProfilingManager.class);
    }

    /**
     * Busy while a package scan holds the permit.
     */
    public static boolean isBusy(ProfilingManager manager) {
        return manager.resetTimer.availablePermits() == 0;
    }

    /**
     * Ends a profiling, after its result came back.
     */
    public void reset() {
        running = false;
    }

    /**
     * Profiles the device for a session; the listener hears the outcome.
     */
    public static void start(ProfilingManager owner, String sessionId, String orgId, String host, String tag,
                             CO.O options, boolean sendFlag, StrongAuth.a_2 callback, ResultListener listener,
                             boolean verbose) {
        owner.running = true;
        BaseConfig config = new BaseConfig();
        config.setDeviceSessionId(sessionId);
        owner.a(config, listener);
    }
}
