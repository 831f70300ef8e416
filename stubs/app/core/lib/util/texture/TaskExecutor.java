// Stand-in for a loaded texture pack of the AndEngine game engine (an engine extension, not served; a plain stand-in that holds no regions and loads nothing).
package app.core.lib.util.texture;

public class TaskExecutor {

    public final TextureRegionLibrary textureRegionLibrary = new TextureRegionLibrary();

    public void loadTexture() {
    }

    public TextureRegionLibrary getTextureRegionLibrary() {
        return textureRegionLibrary;
    }
}
