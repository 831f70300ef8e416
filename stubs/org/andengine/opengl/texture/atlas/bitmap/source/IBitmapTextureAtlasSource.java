// Stand-in for org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource (AndEngine game engine, not served; a plain stand-in that draws nothing): a source that gives its pixels as a bitmap.
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.graphics.Bitmap;

public interface IBitmapTextureAtlasSource {

    int getTextureWidth();

    int getTextureHeight();

    Bitmap onLoadBitmap(Bitmap.Config config);

    IBitmapTextureAtlasSource deepCopy();
}
