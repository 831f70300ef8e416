// Stand-in for org.andengine.opengl.texture.region.TextureRegionFactory (AndEngine game engine, not served; a plain stand-in that draws nothing): makes the region of a source in its atlas.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

public class TextureRegionFactory {

    public static TextureRegion createFromSource(BitmapTextureAtlas texture, IBitmapTextureAtlasSource source, int x, int y) {
        return new TextureRegion(texture, x, y, source.getTextureWidth(), source.getTextureHeight());
    }
}
