// Stand-in for org.andengine.opengl.texture.atlas.source.BaseTextureAtlasSource (AndEngine game engine, not served; a plain stand-in that draws nothing): a source of pixels with its place and size in an atlas.
package org.andengine.opengl.texture.atlas.source;

public abstract class BaseTextureAtlasSource {

    protected int mTextureX;
    protected int mTextureY;
    protected final int mTextureWidth;
    protected final int mTextureHeight;

    public BaseTextureAtlasSource(int textureX, int textureY, int textureWidth, int textureHeight) {
        this.mTextureX = textureX;
        this.mTextureY = textureY;
        this.mTextureWidth = textureWidth;
        this.mTextureHeight = textureHeight;
    }

    public int getTextureWidth() {
        return mTextureWidth;
    }

    public int getTextureHeight() {
        return mTextureHeight;
    }
}
