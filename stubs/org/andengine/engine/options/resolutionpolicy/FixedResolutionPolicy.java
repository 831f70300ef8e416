// Stand-in for org.andengine.engine.options.resolutionpolicy.FixedResolutionPolicy (AndEngine game engine, not served; a plain stand-in that draws nothing): a surface of a fixed size.
package org.andengine.engine.options.resolutionpolicy;

public class FixedResolutionPolicy {

    final int width;
    final int height;

    public FixedResolutionPolicy(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
