package app.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Puts a loaded static map into the image view, but only if it still matches this message.
 */
public class LocationImageListener implements PixelatedSimpleDraweeView.BitmapControllerListener {

    public final MessageObject message;
    public final ImageViewRecyclable imageView;
    public final LocationMapHelper owner;


    public LocationImageListener(LocationMapHelper owner,MessageObject message, ImageViewRecyclable imageView) {
        this.owner = owner;
        this.message = message;
        this.imageView = imageView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {

    }

    @Override
    public void onBitmapLoaded(ImageInfo imageInfo, Animatable animatable) {

    }

    @Override
    public void onBitmapFailed() {

    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Uri uri) {
        // A null bitmap leaves the view unchanged.
        if (bitmap == null) {
            return;
        }

        // A recycled view may be bound to another message by now. The owner, the row's own
        // helper, holds the message it requested last, and a map for any other is dropped.
        if (owner.message != message) {
            return;
        }

        imageView.setImageBitmap(bitmap);
    }

}
