/*
 * Copies every pixel of a bitmap into an int array at construction and rebuilds an ARGB_8888
 * bitmap from that array whenever AndEngine asks the source to load, holding no reference to the
 * original bitmap.
 */
package app.feature.messaging.atlas;

import android.graphics.Bitmap;

import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.source.BaseTextureAtlasSource;

public class BitmapPixelTextureAtlasSource extends BaseTextureAtlasSource implements IBitmapTextureAtlasSource {

    public final int[] pixels;


    public BitmapPixelTextureAtlasSource(Bitmap bitmap) {
        super(0, 0, bitmap.getWidth(), bitmap.getHeight());
        pixels = new int[this.mTextureWidth*this.mTextureHeight];
        for (int i = 0; i<this.mTextureHeight; i++) {
            for (int j = 0; j<this.mTextureWidth; j++) {
                // Pixels are stored row by row: pixel (x=j, y=i) goes to index width*i+j, so in a
                // 4-wide bitmap (1,2) lands at 9.
                pixels[this.mTextureWidth * i + j] = bitmap.getPixel(j, i);
            }
        }
    }


    @Override
    public Bitmap onLoadBitmap(Bitmap.Config pBitmapConfig)
    {
        // The requested config is not used; the rebuilt bitmap is always ARGB_8888.
        return Bitmap.createBitmap(pixels, this.mTextureWidth, this.mTextureHeight, Bitmap.Config.ARGB_8888);
    }


    @Override
    public IBitmapTextureAtlasSource deepCopy()
    {
        return new BitmapPixelTextureAtlasSource(Bitmap.createBitmap(pixels, this.mTextureWidth, this.mTextureHeight, Bitmap.Config.ARGB_8888));
    }

}
