// Stand-in for the texture-pack loader of the AndEngine game engine (an engine extension, not served; a plain stand-in): engine scenes are not shipped, so every load fails with TexturePackParseException.
package app.core.lib.util.texture;

import android.content.res.AssetManager;

import com.valretia.zippie.utils.zippie.exception.TexturePackParseException;

import org.andengine.opengl.texture.TextureManager;

public class TexturePackLoader {

    public TexturePackLoader(TextureManager textureManager, String assetBasePath) {
    }

    public TaskExecutor loadFromAsset(AssetManager assetManager, String assetPath) throws TexturePackParseException {
        throw new TexturePackParseException("no texture pack: " + assetPath);
    }
}
