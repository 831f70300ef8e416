// Stand-in for org.andengine.opengl.texture.region.ITextureRegion (AndEngine game engine, not served; a plain stand-in that draws nothing): a part of a texture, with its size.
package org.andengine.opengl.texture.region;

public interface ITextureRegion {

    float getWidth();

    float getHeight();
}
