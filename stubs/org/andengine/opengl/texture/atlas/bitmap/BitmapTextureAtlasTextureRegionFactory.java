// Stand-in for org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory (AndEngine game engine, not served; a plain stand-in that draws nothing): makes regions for images in the app's assets, sized as the images are.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import org.andengine.opengl.texture.region.TextureRegion;

import java.io.IOException;
import java.io.InputStream;

public class BitmapTextureAtlasTextureRegionFactory {

    static String assetBasePath = "";

    /**
     * Folder under assets that later asset names are read from, such as "gfx/".
     */
    public static void setAssetBasePath(String path) {
        assetBasePath = path;
    }

    /**
     * A region the size of the asset image; 0 by 0 when the asset cannot be read.
     */
    public static TextureRegion createFromAsset(BitmapTextureAtlas atlas, Context context, String assetPath, int x, int y) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getAssets().open(assetBasePath + assetPath)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            options.outWidth = 0;
            options.outHeight = 0;
        }
        return new TextureRegion(atlas, x, y, Math.max(0, options.outWidth), Math.max(0, options.outHeight));
    }
}
