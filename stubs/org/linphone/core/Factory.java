// Stand-in for linphone's org.linphone.core.Factory (SIP engine, not served): makes the stand-in Core.
package org.linphone.core;

import android.content.Context;

public class Factory {

    static final Factory INSTANCE = new Factory();

    public static Factory instance() {
        return INSTANCE;
    }

    public Core createCore(String configPath, String factoryConfigPath, Context context) {
        return new Core(configPath, factoryConfigPath);
    }
}
