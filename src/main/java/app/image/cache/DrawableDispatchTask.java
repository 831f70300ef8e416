/*
 * Hands a decoded drawable to each receiver of an entry. Animated results need separate state per
 * receiver, so only the first receiver gets the decoded instance. Later receivers get a fresh
 * decode of the entry's file or a copy. Static bitmaps are passed to every receiver as the same
 * instance.
 */
package app.image.cache;

import android.graphics.drawable.BitmapDrawable;

import com.valretia.zippie.views.AnimatedDrawable;
import com.valretia.zippie.views.AnimatedFileDrawable;
import com.valretia.zippie.views.ImageReceiverV2;

import java.util.ArrayList;

/**
 * Hands a decoded drawable to all receivers of a cache entry. Animated drawables are
 * recreated or copied for every receiver after the first and released if no receiver took them.
 */
public class DrawableDispatchTask implements Runnable {
    public final ImageLoader.CacheEntry entry;
    public final BitmapDrawable drawable;
    public final ArrayList receivers;

    public DrawableDispatchTask(ImageLoader.CacheEntry entry, BitmapDrawable drawable, ArrayList receivers) {
        this.entry = entry;
        this.drawable = drawable;
        this.receivers = receivers;
    }

    @Override
    public void run() {
        if (this.drawable instanceof AnimatedDrawable) {
            AnimatedDrawable animatedDrawable = (AnimatedDrawable) this.drawable;
            AnimatedDrawable animatedDrawable2 = null;
            boolean flag = false;
            for (int i = 0; i < this.receivers.size(); i++) {
                ImageReceiverV2 receiver = (ImageReceiverV2) this.receivers.get(i);
                // Example with three receivers: index 0 gets animatedDrawable, while indexes 1 and
                // 2 each decode the file again as webp or gif, chosen by the entry's extension.
                if (i != 0) {
                    if (this.entry.extension.equals("webp")) {
                        animatedDrawable2 = AnimatedDrawable.createWebpImg(this.entry.file.toString());
                    } else {
                        animatedDrawable2 = AnimatedDrawable.createGifImg(this.entry.file.toString());
                        // The gif decode can return null, in which case that receiver is passed
                        // null; loopTime is only applied to gif copies.
                        if (animatedDrawable2 != null) {
                            animatedDrawable2.setLoopTime(this.entry.loopTime);
                        }
                    }
                }
                // flag turns true once any receiver accepts its drawable.
                if (receiver.setImageBitmapByKey(i == 0 ? animatedDrawable : animatedDrawable2, this.entry.key, this.entry.isThumb, false)) {
                    flag = true;
                }
            }
            // If no receiver kept an image, the original instance's caches are dropped, since
            // nothing will draw it.
            if (!flag) {
                ((AnimatedDrawable) this.drawable).dropCaches();
            }
        } else if (this.drawable instanceof AnimatedFileDrawable) {
            AnimatedFileDrawable animatedFileDrawable = (AnimatedFileDrawable) this.drawable;
            boolean flag = false;
            for (int i = 0; i < this.receivers.size(); i++) {
                // Index 0 gets the decoded instance, and each later receiver gets its own
                // makeCopy.
                if (((ImageReceiverV2) this.receivers.get(i)).setImageBitmapByKey(i == 0 ? animatedFileDrawable : animatedFileDrawable.makeCopy(), this.entry.key, this.entry.isThumb, false)) {
                    flag = true;
                }
            }
            if (!flag) {
                ((AnimatedFileDrawable) this.drawable).recycle();
            }
        } else {
            // The return value of setImageBitmapByKey is not checked in this branch.
            for (int i = 0; i < this.receivers.size(); i++) {
                ((ImageReceiverV2) this.receivers.get(i)).setImageBitmapByKey(this.drawable, this.entry.key, this.entry.isThumb, false);
            }
        }
    }
}
