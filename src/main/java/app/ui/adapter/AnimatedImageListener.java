/*
 * Starts playback of an animated image as soon as Fresco delivers the final image, so an animated
 * result plays without any further call.
 */
package app.ui.adapter;

import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

public class AnimatedImageListener extends BaseControllerListener<ImageInfo> {

    public final GiphyAdapter target;

    public AnimatedImageListener( GiphyAdapter target) {
        super();
        this.target = target;
    }

    @Override
    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable  Animatable anim) {
        // Static images arrive with no Animatable, so nothing is started for them.
        if (anim != null) {
            anim.start();
        }
    }
}
