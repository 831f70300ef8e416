package app.profiling;

import app.device.probe.DebugLog;
import app.profiling.probe.ProbeConfig;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Configuration options for profiling.
 */
public class ProfilingConfig extends ProbeConfig
{

    /**
     * logging tag
     */
    public static final String TAG = DebugLog.tagFor(ProfilingConfig.class);

    /**
     * long timeout in milliseconds
     */
    public static final int LONG_TIMEOUT_MS = (int)
            TimeUnit.MINUTES.toMillis(30);

    /**
     * default connection timeout in milliseconds
     */
    public static final int SHORT_TIMEOUT_MS = (int)
            TimeUnit.MINUTES.toMillis(3);

    /**
     * default package scan interval
     */
    public static final int INTERVAL_MS = (int)
            TimeUnit.SECONDS.toMillis(30);

    /**
     * default retry delay and poll interval
     */
    public static final int RETRY_INTERVAL_MS = (int)
            TimeUnit.SECONDS.toMillis(30);

    /**
     * default profiling session time-to-live
     */
    public static final long SESSION_TTL_MS =
            TimeUnit.MINUTES.toMillis(15);

    /**
     * default maximum session duration
     */
    public static final long MAX_SESSION_MS =
            TimeUnit.MINUTES.toMillis(60);

    /**
     * package scan interval in milliseconds
     */
    public int scanIntervalMs = INTERVAL_MS;

    /**
     * scan count
     */
    public int scanCount = 0;

    /**
     * track location flag (T=on, F=off)
     */
    public boolean trackLocation;

    /**
     * collect location information flag (T=on, F=off)
     */
    public boolean collectLocation;

    /**
     * collect network information flag (T=on, F=off)
     */
    public boolean collectNetwork;

    /**
     * use cache flag
     */
    public boolean useCache = false;

    /**
     * skip cache flag; when set, {@link #getFlags()} masks some probes
     */
    public boolean skipCache;

    /**
     * skip sensitive flag; when set, {@link #getFlags()} masks some probes
     */
    public boolean skipSensitive;

    /**
     * retry count
     */
    public int retryCount = 0;

    /**
     * delay between retries
     */
    public int retryDelayMs = RETRY_INTERVAL_MS;

    /**
     * flag specifying if profiling is enabled (T=on, F=off)
     */
    public boolean enabled = true;

    /**
     * verbose logging flag
     */
    public boolean verbose = false;

    /**
     * device session ID, if any
     */
    @Nullable
    public String sessionId;

    /**
     * profile tags, if any
     */
    @Nullable
    public List<String> profileTags;

    /**
     * probe host name
     */
    public String host;

    /**
     * org id
     */
    @Nullable
    public String orgId;

    /**
     * application context
     */
    @Nullable
    public Context context;

    /**
     * profiling flags
     */
    public long flags;

    /**
     * connection timeout value in milliseconds
     */
    public int connectTimeoutMs;

    /**
     * poll interval in milliseconds
     */
    public int pollIntervalMs;

    /**
     * sample rate, default is 1
     */
    public int sampleRate;

    /**
     * session time to live
     */
    public long sessionTtlMs;


    /**
     * debug mode flag.
     */
    public boolean debugMode;

    /**
     * max session time in milliseconds
     */
    public long maxSessionMs;


    /**
     * Construct configuration with defaults.
     */
    public ProfilingConfig()
    {
        // Field initializers run before this body, so the values set here are the ones that apply.
        // scanIntervalMs and scanCount are not set here and keep their initializer values of 30
        // 000 ms and 0.
        context = null;
        // Default probe host. setHost replaces it and does no check, so null is accepted.
        host = "h-sdk.online-metrix.net";
        orgId = null;
        sessionId = null;
        // Retry delay and poll interval both start at RETRY_INTERVAL_MS, which is 30 000 ms.
        retryDelayMs = RETRY_INTERVAL_MS;
        retryCount = 0;
        enabled = true;
        profileTags = null;
        // Default probe bit set. getFlags returns this with the skip masks applied. The stored
        // value changes only through addFlags, removeFlags or direct assignment.
        flags = 535821822L;
        useCache = false;
        verbose = false;
        // SHORT_TIMEOUT_MS is 3 minutes, or 180 000 ms. LONG_TIMEOUT_MS is 1 800 000 ms. Both fit
        // in an int, so the casts above lose nothing.
        connectTimeoutMs = SHORT_TIMEOUT_MS;
        pollIntervalMs = RETRY_INTERVAL_MS;
        sampleRate = 1;
        trackLocation = false;
        collectLocation = false;
        collectNetwork = false;
        skipCache = false;
        skipSensitive = false;
        debugMode = false;
        // The defaults are 15 minutes (900 000 ms) for the time-to-live and 60 minutes (3 600 000
        // ms) for the maximum session.
        sessionTtlMs = SESSION_TTL_MS;
        maxSessionMs = MAX_SESSION_MS;
    }

    /**
     * get effective profiling flags
     *
     * @return profiling flags with the probes masked by the skip flags removed
     */
    public final long getFlags()
    {
        // calculate flags set for collection
        long tflags = flags;
        // The masks apply to a local copy, so the flags field keeps its bits. Turning a skip flag
        // off again brings the masked probes back.
        if (skipCache)
        {
            // Clears bits 0x02, 0x04 and 0x20. For example, flags 0x3F become 0x19.
            tflags &= ~0x26L;
        }
        if (skipSensitive)
        {
            // Clears bits 0x1000 and 0x2000, the same bits ScanTask tests for scan option 2. For
            // example, 0x3FFF becomes 0x0FFF.
            tflags &= ~0x3000L;
        }
        return tflags;
    }

    /**
     * set skipSensitive
     *
     * @param value setting of skipSensitive
     * @return same object
     */
    @Nonnull
    public ProfilingConfig setSkipSensitive(boolean value)
    {
        skipSensitive = value;
        return this;
    }

    /**
     * set verbose
     *
     * @param value setting of verbose
     * @return same object
     */
    @Nonnull
    public ProfilingConfig setVerbose(boolean value)
    {
        verbose = value;
        return this;
    }

    /**
     * set skipCache
     *
     * @param value setting of skipCache
     * @return same object
     */
    @Nonnull
    public ProfilingConfig setSkipCache(boolean value)
    {
        skipCache = value;
        return this;
    }

    /**
     * set useCache
     *
     * @param value setting of useCache
     * @return same object
     */
    @Nonnull
    public ProfilingConfig setUseCache(boolean value)
    {
        useCache = value;
        return this;
    }

    /**
     * set collectLocation
     *
     * @param value setting of collectLocation
     * @return same object
     */
    @Nonnull
    public ProfilingConfig setCollectLocation(boolean value)
    {
        collectLocation = value;
        return this;
    }

    /**
     * set collectNetwork
     *
     * @param value setting of collectNetwork
     * @return same object
     */
    @Nonnull
    public ProfilingConfig setCollectNetwork(boolean value)
    {
        collectNetwork = value;
        return this;
    }

    /**
     * set debugMode
     *
     * @param value setting of debugMode
     * @return same object
     */
    @Nonnull
    public ProfilingConfig setDebugMode(boolean value)
    {
        debugMode = value;
        return this;
    }

    /**
     * set trackLocation
     *
     * @param value setting of trackLocation
     * @return same object
     */
    @Nonnull
    public ProfilingConfig setTrackLocation(boolean value)
    {
        trackLocation = value;
        return this;
    }

    /**
     * Set device session ID.
     *
     * @param value
     *          device session ID
     * @return
     *          reference to current object
     */
    @Nonnull
    public ProfilingConfig setDeviceSessionId(String value)
    {
        sessionId = value;
        return this;
    }

    /**
     * Set session time-to-live.
     *
     * @param value
     *          time-to-live value
     * @param unit
     *          time-to-live unit
     * @return
     *          reference to current object
     */
    @Nonnull
    public ProfilingConfig setSessionTtl(long value, @Nonnull TimeUnit unit)
    {
        // TimeUnit.toMillis saturates at Long.MAX_VALUE rather than overflowing. Negative values
        // are stored as given.
        this.sessionTtlMs = unit.toMillis(value);
        return this;
    }

    /**
     * Set package scan interval.
     *
     * @param value
     *          package scan interval value
     * @param unit
     *          package scan interval unit
     * @return
     *          reference to current object
     */
    @Nonnull
    public ProfilingConfig setScanInterval(int value, @Nonnull TimeUnit unit)
    {
        scanIntervalMs = (int) unit.toMillis(value);
        // A nonzero request that rounds down to 0 ms is raised to 1 ms, so it never turns into 0.
        // For example, 500 MICROSECONDS gives 1. An explicit 0 stays 0.
        if ((scanIntervalMs == 0) && (value != 0))
        {
            scanIntervalMs = 1;
        }
        return this;
    }

    /**
     * Set maximum session duration.
     *
     * @param value
     *          maximum session duration value
     * @param unit
     *          maximum session duration unit
     * @return
     *          reference to current object
     */
    @Nonnull
    public ProfilingConfig setMaxSession(long value, @Nonnull TimeUnit unit)
    {
        maxSessionMs = unit.toMillis(value);
        return this;
    }

    /**
     * Reset retry delay.
     *
     * @return
     *          reference to current object
     */
    @Nonnull
    public ProfilingConfig resetRetryDelay()
    {
        // Sets the delay to 0, not back to the 30 000 ms default.
        retryDelayMs = 0;
        return this;
    }

    /**
     * Set sample rate.
     *
     * @param value
     *          sample rate value
     * @return
     *          reference to current object
     */
    @Nonnull
    public ProfilingConfig setSampleRate(int value)
    {
        sampleRate = value;
        return this;
    }

    /**
     * Set retry delay.
     *
     * @param value
     *          retry delay value
     * @param unit
     *          retry delay unit
     * @return
     *          reference to current object
     */
    @Nonnull
    public ProfilingConfig setRetryDelay(int value, @Nonnull TimeUnit unit)
    {
        retryDelayMs = (int) unit.toMillis(value);
        // Uses the same rule as the scan interval: any nonzero value below 1 ms becomes 1, and 0
        // stays 0.
        if ((retryDelayMs == 0) && (value != 0))
        {
            retryDelayMs = 1;
        }
        return this;
    }

    /**
     * Set host name.
     *
     * @param value
     *          host name
     * @return
     *          reference to current object
     */
    @Nonnull
    public ProfilingConfig setHost(String value)
    {
        host = value;
        return this;
    }

    /**
     * Set application context.
     *
     * @param value
     *          application context
     * @return
     *          reference to current object
     */
    @Nonnull
    public ProfilingConfig setContext(Context value)
    {
        context = value;
        return this;
    }

    /**
     * Set organization ID.
     *
     * @param value
     *          organization ID
     * @return
     *          reference to current object
     */
    @Nonnull
    public ProfilingConfig setOrgId(String value)
    {
        orgId = value;
        return this;
    }

    /**
     * Reset poll interval.
     *
     * @return
     *          reference to current object
     */
    @Nonnull
    public ProfilingConfig resetPollInterval()
    {
        // Sets the interval to 0, not back to the 30 000 ms default.
        pollIntervalMs = 0;
        return this;
    }

    /**
     * Set connection timeout value.
     *
     * @param value
     *          connection timeout value
     * @param unit
     *          connection timeout unit
     * @return
     *          reference to current object
     */
    @Nonnull
    public ProfilingConfig setConnectTimeout(int value, @Nonnull TimeUnit unit)
    {
        // This setter has no 1 ms floor, so a sub-millisecond timeout is stored as 0.
        connectTimeoutMs = (int) unit.toMillis(value);
        return this;
    }

    /**
     * Set poll interval.
     *
     * @param value
     *          poll interval value
     * @param unit
     *          poll interval unit
     * @return
     *          reference to current object
     */
    @Nonnull
    public ProfilingConfig setPollInterval(int value, @Nonnull TimeUnit unit)
    {
        pollIntervalMs = (int) unit.toMillis(value);
        // Any nonzero value below 1 ms becomes 1, and 0 stays 0.
        if ((pollIntervalMs == 0) && (value != 0))
        {
            pollIntervalMs = 1;
        }
        return this;
    }

    /**
     * Add to profiling flags bit set.
     *
     * @param value
     *          profiling flag
     * @return
     *          reference to current object
     */
    @Nonnull
    public ProfilingConfig addFlags(long value)
    {
        // Bits already set stay set, so adding the same flag twice changes nothing.
        flags |= value;
        return this;
    }

    /**
     * Set profile tag.
     *
     * @param value
     *          profile tag
     * @return
     *          reference to current object
     */
    @Nonnull
    public ProfilingConfig setProfileTag(String value)
    {
        // allocate memory for list of tags
        profileTags = new ArrayList<String>();
        // add this tag to list
        profileTags.add(value);
        // Any earlier tags are dropped, and the field now holds a new one-element list. A null
        // value gives a list that contains null.
        return this;
    }

    /**
     * Remove from profiling flags bit set.
     *
     * @param value
     *          profiling flag
     * @return
     *          reference to current object
     */
    @Nonnull
    public ProfilingConfig removeFlags(long value)
    {
        // Clears only the given bits. removeFlags(0) leaves flags unchanged.
        flags &= ~value;
        return this;
    }

    /**
     * Set profile tags.
     *
     * @param value
     *          collection of profile tags
     * @return
     *          reference to current object
     */
    @Nonnull
    public ProfilingConfig setProfileTags(List<String> value)
    {
        // Stores the caller's list itself, so later changes to that list show up here.
        profileTags = value;
        return this;
    }

}
