// Stand-in for a texture pack's region library of the AndEngine game engine (an engine extension, not served; a plain stand-in that holds no regions).
package app.core.lib.util.texture;

import org.andengine.opengl.texture.region.ITextureRegion;

public class TextureRegionLibrary {

    public ITextureRegion get(int id) {
        return null;
    }
}
