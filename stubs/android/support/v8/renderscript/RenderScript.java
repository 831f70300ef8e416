// Stand-in for the support library's android.support.v8.renderscript.RenderScript: hands on to android.renderscript.RenderScript.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {

    final android.renderscript.RenderScript rs;

    RenderScript(android.renderscript.RenderScript rs) {
        this.rs = rs;
    }

    /**
     * Always wraps the platform RenderScript, unlike the support library, which may use its own
     * compat runtime.
     */
    public static RenderScript create(Context context) {
        return new RenderScript(android.renderscript.RenderScript.create(context));
    }

    public void destroy() {
        rs.destroy();
    }
}
