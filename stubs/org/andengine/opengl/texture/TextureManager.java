// Stand-in for org.andengine.opengl.texture.TextureManager (AndEngine game engine, not served; a plain stand-in that draws nothing): keeps the textures loaded; none goes to a GPU.
package org.andengine.opengl.texture;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

import java.util.HashSet;
import java.util.Set;

public class TextureManager {

    final Set<BitmapTextureAtlas> textures = new HashSet<>();

    /**
     * False when the texture was loaded before.
     */
    public synchronized boolean loadTexture(BitmapTextureAtlas texture) {
        return textures.add(texture);
    }
}
