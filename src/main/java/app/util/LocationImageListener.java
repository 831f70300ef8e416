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

        // A recycled view may be bound to another message by now, so a URL that isn't the map of
        // the message last requested through the owner drops the bitmap. Both sides use
        // getLocationMapUrl, which builds the same default-size URL.
        if (!uri.toString().equals(LocationMapHelper.getLocationMapUrl(owner.message))) {
            return;
        }

        imageView.setImageBitmap(bitmap);
    }

}
