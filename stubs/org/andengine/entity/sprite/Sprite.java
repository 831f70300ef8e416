// Stand-in for org.andengine.entity.sprite.Sprite (AndEngine game engine, not served; a plain stand-in that draws nothing): an entity showing a texture region, as large as the region unless given a size.
package org.andengine.entity.sprite;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends Entity {

    final ITextureRegion textureRegion;
    final float width;
    final float height;

    public Sprite(float x, float y, ITextureRegion textureRegion, VertexBufferObjectManager vertexBufferObjectManager) {
        this(x, y, textureRegion == null ? 0 : textureRegion.getWidth(), textureRegion == null ? 0 : textureRegion.getHeight(),
                textureRegion, vertexBufferObjectManager);
    }

    public Sprite(float x, float y, float width, float height, ITextureRegion textureRegion, VertexBufferObjectManager vertexBufferObjectManager) {
        this.textureRegion = textureRegion;
        this.width = width;
        this.height = height;
        setPosition(x, y);
    }

    /**
     * The size before scaling.
     */
    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /**
     * Called for a touch on the sprite once it is a touch area; true when handled.
     */
    public boolean onAreaTouched(TouchEvent sceneTouchEvent, float touchAreaLocalX, float touchAreaLocalY) {
        return false;
    }

    /**
     * Called before the sprite is drawn.
     */
    protected void preDraw(GLState glState, Camera camera) {
    }
}
