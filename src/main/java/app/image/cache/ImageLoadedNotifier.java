/*
 * Load callback that passes the loaded bitmap unchanged to the owning task, then posts an
 * image-loaded notification carrying the message object; the other callbacks do nothing.
 */
package app.image.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;

import app.notify.NotificationCenter3;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class ImageLoadedNotifier implements PixelatedSimpleDraweeView.BitmapControllerListener {

    public final ImageFetcher.LoadTask owner;
    public final MessageObject message;

    public ImageLoadedNotifier(ImageFetcher.LoadTask owner, MessageObject message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onBitmapLoaded(ImageInfo info, Animatable anim) {
        // no-op
    }

    @Override
    public void onBitmapLoaded(Bitmap bmp) {
        owner.deliverResult(bmp);
        // Posting follows deliverResult, so the owner receives the bitmap before the notification
        // is sent; a failed load posts nothing.
        NotificationCenter3.getInstance().postNotification(NotificationCenter3.NOTIFICATION_IMAGE_LOADED, message);
    }

    @Override
    public void onBitmapLoaded(Bitmap bmp, Uri uri) {
        // no-op
    }

    @Override
    public void onBitmapFailed() {
        // no-op
    }
}
