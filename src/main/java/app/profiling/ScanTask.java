package app.profiling;

import app.device.probe.DebugLog;
import app.device.probe.SdkHost;

import com.threatmetrix.TrustDefender.internal.D2;

/**
 * implementation of {@code Runnable} for package scan operation
 */
public final class ScanTask implements Runnable {

    /**
     * profiling manager
     */
    public final ProfilingManager owner;

    /**
     * flags
     */
    public final long flags;

    /**
     * background flag
     */
    public final boolean background;

    /**
     * scan type
     */
    public final int scanType;

    /**
     * scan mode
     */
    public final int scanMode;

    /**
     * reason
     */
    public final D2.R reason;

    /**
     * Construct task for package scan.
     *
     * @param owner      profiling manager
     * @param flags      flags
     * @param background background flag
     * @param scanType   scan type
     * @param scanMode   scan mode
     * @param reason     reason
     */
    public ScanTask(ProfilingManager owner, long flags, boolean background,
             int scanType, int scanMode, D2.R reason) {
        this.owner = owner;
        this.flags = flags;
        this.background = background;
        this.scanType = scanType;
        this.scanMode = scanMode;
        this.reason = reason;
    }

    @Override
    public final void run() {
        // translate profiling flags into scan options
        int scanOpts = 0;
        try {
            // Either 0x1000 or 0x2000 turns on option 2.
            if ((flags & 0x3000L) != 0) {
                scanOpts |= 2;
            }

            // 0x2000 also turns on option 1. For example, flags 0x2000 in the foreground give
            // scanOpts 0x13.
            if ((flags & 0x4000L) != 0
                    || (flags & 0x2000L) != 0) {
                scanOpts |= 1;
            }

            if ((flags & 0x80000L) != 0) {
                scanOpts |= 0x20;
            }

            // Option 0x10 is set only for foreground scans.
            if (!background) {
                scanOpts |= 0x10;
            }

            // Interruption ends the scan early and is not passed on to the caller.
            SdkHost.getInstance().scanPackages(owner.scanTarget, scanOpts,
                    scanType, scanMode);
        } catch (InterruptedException ex) {
            // ignore interruptions
        } finally {
            DebugLog.log(ProfilingManager.tag(), "doPackageScan(" + reason
                    + "): complete");
            // This runs in finally, so every run releases resetTimer once, whether the scan
            // completes, is interrupted or throws.
            owner.resetTimer.release();
        }
    }
}
