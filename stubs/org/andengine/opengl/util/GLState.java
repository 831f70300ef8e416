// Stand-in for org.andengine.opengl.util.GLState (AndEngine game engine, not served; a plain stand-in that draws nothing): the drawing state, which no frame ever uses.
package org.andengine.opengl.util;

public class GLState {

    boolean dither;

    /**
     * True when dithering was off before.
     */
    public boolean enableDither() {
        boolean changed = !dither;
        dither = true;
        return changed;
    }
}
