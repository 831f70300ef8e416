// Stand-in for org.andengine.engine.options.ScreenOrientation (AndEngine game engine, not served; a plain stand-in that draws nothing).
package org.andengine.engine.options;

public enum ScreenOrientation {
    PORTRAIT_FIXED
}
