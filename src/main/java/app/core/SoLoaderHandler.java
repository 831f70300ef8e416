/*
 * Loads each native library Fresco asks for through ReLinker, using the application context from
 * ZippieApplication.instance.
 */
package app.core;

import com.valretia.zippie.ZippieApplication;
import com.facebook.common.soloader.SoLoaderShim;
import com.getkeepsafe.relinker.ReLinker;

public final class SoLoaderHandler implements SoLoaderShim.Handler {

    @Override
    public void loadLibrary(String libraryName) {
        ReLinker.loadLibrary(ZippieApplication.instance, libraryName);
    }
}
