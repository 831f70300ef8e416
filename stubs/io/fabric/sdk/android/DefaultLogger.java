// Stand-in for Fabric's io.fabric.sdk.android.DefaultLogger (not served): holds the log level it is given.
package io.fabric.sdk.android;

public class DefaultLogger implements Logger {

    final int logLevel;

    public DefaultLogger(int logLevel) {
        this.logLevel = logLevel;
    }
}
