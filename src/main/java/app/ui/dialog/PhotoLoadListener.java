/*
 * Sizes the preview dialog's photo view to fit a loaded bitmap inside a fixed bound while keeping
 * its aspect ratio, and hides the loading view once an image arrives. The computed size is stored
 * on the dialog so the image-info callback can reapply it, and a failed load resets it to zero.
 */
package app.ui.dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.views.BitmapUtil;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Photo Load Listener
 */
public class PhotoLoadListener implements PixelatedSimpleDraweeView.BitmapControllerListener {
    public final PhotoPreviewDialog target;
    public final int maxWidth;
    public final int maxHeight;

    /**
     * Arguments arrive as height then width, the reverse of the field order; together they bound
     * the size the photo view may take.
     */
    public PhotoLoadListener(PhotoPreviewDialog target, int height, int width) {
        this.target = target;
        maxWidth = width;
        maxHeight = height;
    }

    @Override
    public void onBitmapFailed() {
        // A zero size here is what onBitmapLoaded(ImageInfo, Animatable) later copies into the
        // photo view's layout params.
        target.mWidthOffset = 0;
        target.mHeightOffset = 0;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // A bitmap larger than the bound on either side is replaced by BitmapUtil's resized copy;
        // the null check below also covers a null result from it.
        if (bitmap.getHeight() > maxHeight || bitmap.getWidth() > maxWidth) {//Resize bitmap
            bitmap = BitmapUtil.resizeBitmap(bitmap, maxWidth, maxHeight);
        }
        if (bitmap != null) {
            float rateX = maxWidth / (float) bitmap.getWidth();
            float rateY = maxHeight / (float) bitmap.getHeight();

            int width = maxWidth;
            int height = maxHeight;
            // The smaller scale wins so the image fits inside the bound. Example: bound 400x300
            // and bitmap 200x100 give rateX 2.0 and rateY 3.0, so height becomes 200 and width
            // stays 400.
            if (rateX >= rateY) {
                width = (int) (rateY * ((float) bitmap.getWidth()));
            } else {
                height = (int) (rateX * ((float) bitmap.getHeight()));
            }
            // Stored on the dialog so the image-info callback can apply the same size again.
            target.mWidthOffset = width;
            target.mHeightOffset = height;
            PhotoPreviewDialog.getPhotoView(target).getLayoutParams().height = height;
            PhotoPreviewDialog.getPhotoView(target).getLayoutParams().width = width;

            PhotoPreviewDialog.getPhotoView(target).setImageBitmap(bitmap);
        }

        PhotoPreviewDialog.getPhotoView(target).postDelayed(new DeferredLayoutTask(this), 400L);

        if (PhotoPreviewDialog.getLoadingView(target) != null) {
            PhotoPreviewDialog.getLoadingView(target).setVisibility(View.GONE);
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap source, Uri uri) {
        if (PhotoPreviewDialog.getLoadingView(target) != null) {
            PhotoPreviewDialog.getLoadingView(target).setVisibility(View.GONE);
        }
    }

    @Override
    public void onBitmapLoaded(ImageInfo info, Animatable animatable) {
        ViewGroup.LayoutParams params = PhotoPreviewDialog.getPhotoView(target).getLayoutParams();
        params.height = target.mHeightOffset;

        params = PhotoPreviewDialog.getPhotoView(target).getLayoutParams();
        params.width = target.mWidthOffset;

        PhotoPreviewDialog.getPhotoView(target).postDelayed(new DeferredLayoutRunnable(this), 400L);

        if (PhotoPreviewDialog.getLoadingView(target) != null) {
            PhotoPreviewDialog.getLoadingView(target).setVisibility(View.GONE);
        }
    }
}
