// Stand-in for org.andengine.opengl.texture.region.TextureRegion (AndEngine game engine, not served; a plain stand-in that draws nothing): a rectangle of a texture.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureRegion implements ITextureRegion {

    final BitmapTextureAtlas texture;
    final float x;
    final float y;
    final float width;
    final float height;

    public TextureRegion(BitmapTextureAtlas texture, float x, float y, float width, float height) {
        this.texture = texture;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }
}
