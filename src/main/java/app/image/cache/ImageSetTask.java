/*
 * Sets the animated drawable on the receiver of a ReceiverLoadRunnable's request, using the
 * request key's string form as the key and marking it as not a thumbnail.
 */
package app.image.cache;

import com.valretia.zippie.views.AnimatedDrawable;

public class ImageSetTask implements Runnable {
    public final ImageLoader.ReceiverLoadRunnable holder;
    public final AnimatedDrawable drawable;

    public ImageSetTask(ImageLoader.ReceiverLoadRunnable holder, AnimatedDrawable drawable) {
        this.holder = holder;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        ImageLoader.ReceiverRequest request = this.holder.request;
        request.receiver.setImageBitmapByKey(drawable, request.key.toString(), false, false);
    }
}
