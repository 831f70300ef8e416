// Stand-in for Fabric's io.fabric.sdk.android.Fabric (not served): keeps the kits it is given and reports nothing anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stores the first instance passed to with and starts none of its kits, unlike Fabric, which
 * initializes each kit when it is set up.
 */
public class Fabric {

    static volatile Fabric singleton;

    final Context context;
    final List<Kit> kits;
    final Logger logger;
    final boolean debuggable;

    Fabric(Context context, List<Kit> kits, Logger logger, boolean debuggable) {
        this.context = context;
        this.kits = kits;
        this.logger = logger;
        this.debuggable = debuggable;
    }

    /**
     * Makes the given instance the shared one; the first call wins.
     */
    public static Fabric with(Fabric fabric) {
        if (singleton == null) {
            synchronized (Fabric.class) {
                if (singleton == null) {
                    singleton = fabric;
                }
            }
        }
        return singleton;
    }

    public static class Builder {
        final Context context;
        List<Kit> kits = Collections.emptyList();
        Logger logger;
        boolean debuggable;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder kits(Kit... kits) {
            this.kits = Arrays.asList(kits);
            return this;
        }

        public Builder logger(Logger logger) {
            this.logger = logger;
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Fabric build() {
            return new Fabric(context, kits, logger != null ? logger : new DefaultLogger(android.util.Log.INFO), debuggable);
        }
    }
}
