// Stand-in for org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas (AndEngine game engine, not served; a plain stand-in that draws nothing): a texture made of bitmap sources.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

import java.util.ArrayList;
import java.util.List;

public class BitmapTextureAtlas {

    final TextureManager textureManager;
    final int width;
    final int height;
    final TextureOptions options;
    final List<IBitmapTextureAtlasSource> sources = new ArrayList<>();

    public BitmapTextureAtlas(TextureManager textureManager, int width, int height, TextureOptions options) {
        this.textureManager = textureManager;
        this.width = width;
        this.height = height;
        this.options = options;
    }

    /**
     * Ignores x and y and checks no bounds, unlike AndEngine, which places the source there and
     * rejects one outside the atlas.
     */
    public void addTextureAtlasSource(IBitmapTextureAtlasSource source, int x, int y) {
        sources.add(source);
    }

    public void load() {
        if (textureManager != null) {
            textureManager.loadTexture(this);
        }
    }
}
