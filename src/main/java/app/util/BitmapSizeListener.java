/*
 * Sizes an image view so a bitmap fits inside a maximum width and height with its aspect ratio
 * kept. It remembers that size so a later image-info load callback can reapply it. A failed load
 * resets the remembered size to zero, and both load paths post a delayed layout task after 400 ms.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.valretia.zippie.views.BitmapUtil;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Listener for fetching bitmap size in controller
 * and resize associated image view
 */
public final class BitmapSizeListener implements PixelatedSimpleDraweeView.BitmapControllerListener
{
    public final SimpleDraweeView imageView;
    public final int maxHeight;
    public final int maxWidth;
    public int lastWidth;
    public int lastHeight;

    /**
     * Note the argument order: height comes before width.
     */
    public BitmapSizeListener(SimpleDraweeView imageView, int maxHeight, int maxWidth)
    {
        this.imageView = imageView;
        this.maxHeight = maxHeight;
        this.maxWidth = maxWidth;
        lastWidth = 0;
        lastHeight = 0;
    }

    @Override
    public void onBitmapFailed()
    {
        // Zero sizes mean the next image-info callback collapses the view to 0 by 0 pixels.
        lastWidth = 0;
        lastHeight = 0;
    }

    @Override
    public void onBitmapLoaded(ImageInfo ii, Animatable a)
    {
        // Reapply the last computed size
        imageView.getLayoutParams().height = lastHeight;
        imageView.getLayoutParams().width = lastWidth;
        imageView.postDelayed(new LayoutRequestTask(this), 400L);
    }


    @Override
    public void onBitmapLoaded(Bitmap input)
    {
        if (input == null)
        {
            return;
        }

        Bitmap bitmap = input;

        // Only oversized bitmaps are shrunk first; smaller ones go on to be scaled up below.
        if(bitmap.getHeight() > maxHeight || bitmap.getWidth() > maxWidth)
        {
            bitmap = BitmapUtil.resizeBitmap(bitmap, maxWidth, maxHeight);
        }

        // A null from the resize helper skips sizing, but the layout task is still posted.
        if(bitmap != null)
        {
            // Scale factors to reach max width and max height
            float scaleWidth = (float) maxWidth / bitmap.getWidth();
            float scaleHeight = (float) maxHeight / bitmap.getHeight();

            // Scale to max height or max width
            int finalWidth, finalHeight;
            // The smaller factor wins so both sides fit: a 100 by 100 bitmap with a max of 300 by
            // 200 gives factors 3 and 2, so height is 200 and width is 200.
            if(scaleWidth >= scaleHeight)
            {
                // Scale by height
                finalHeight = maxHeight;
                finalWidth = (int) (bitmap.getWidth() * scaleHeight);
            }
            else
            {
                // Scale by width
                finalWidth = maxWidth;
                finalHeight = (int) (bitmap.getHeight() * scaleWidth);
            }

            lastWidth = finalWidth;
            lastHeight = finalHeight;

            // Set image view size
            imageView.getLayoutParams().height = finalHeight;
            imageView.getLayoutParams().width = finalWidth;
            imageView.setImageBitmap(bitmap);
        }
        imageView.postDelayed(new DelayedLayoutTask(this), 400L);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Uri uri)
    {

    }
}
