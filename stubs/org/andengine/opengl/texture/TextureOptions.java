// Stand-in for org.andengine.opengl.texture.TextureOptions (AndEngine game engine, not served; a plain stand-in that draws nothing): how a texture would be filtered.
package org.andengine.opengl.texture;

public class TextureOptions {

    public static final TextureOptions DEFAULT = new TextureOptions(false, false);
    public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions(true, true);

    final boolean bilinear;
    final boolean premultiplyAlpha;

    TextureOptions(boolean bilinear, boolean premultiplyAlpha) {
        this.bilinear = bilinear;
        this.premultiplyAlpha = premultiplyAlpha;
    }
}
