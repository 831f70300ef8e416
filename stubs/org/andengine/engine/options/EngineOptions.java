// Stand-in for org.andengine.engine.options.EngineOptions (AndEngine game engine, not served; a plain stand-in that draws nothing): the settings an engine is made with.
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.FixedResolutionPolicy;

public class EngineOptions {

    final boolean fullscreen;
    final ScreenOrientation screenOrientation;
    final FixedResolutionPolicy resolutionPolicy;
    final Camera camera;

    public EngineOptions(boolean fullscreen, ScreenOrientation screenOrientation, FixedResolutionPolicy resolutionPolicy, Camera camera) {
        this.fullscreen = fullscreen;
        this.screenOrientation = screenOrientation;
        this.resolutionPolicy = resolutionPolicy;
        this.camera = camera;
    }
}
