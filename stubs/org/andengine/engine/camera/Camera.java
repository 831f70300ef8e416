// Stand-in for org.andengine.engine.camera.Camera (AndEngine game engine, not served; a plain stand-in that draws nothing): the part of the scene shown.
package org.andengine.engine.camera;

public class Camera {

    final float x;
    final float y;
    final float width;
    final float height;

    public Camera(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
