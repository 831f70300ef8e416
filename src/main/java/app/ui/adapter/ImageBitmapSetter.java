/*
 * Runnable that holds a bitmap and a BlurTask. When run, it puts the bitmap into the task's
 * imageView, which is read only at that moment. A null bitmap or a null imageView makes it do
 * nothing.
 */
package app.ui.adapter;

import android.graphics.Bitmap;

import com.valretia.zippie.adapters.FilterHorizontalImageAdapter;

// Sets the bitmap on the holder's image view when both are available.
public class ImageBitmapSetter implements Runnable {
    public final FilterHorizontalImageAdapter.BlurTask holder;
    public final Bitmap bitmap;

    public ImageBitmapSetter(FilterHorizontalImageAdapter.BlurTask holder, Bitmap bitmap) {
        this.holder = holder;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (bitmap != null && holder.imageView != null) {
            holder.imageView.setImageBitmap(bitmap);
        }
    }
}
