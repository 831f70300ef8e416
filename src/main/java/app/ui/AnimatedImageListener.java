/*
 * Fresco controller listener for an animated sticker view: once the final image arrives it starts
 * playback if the image is animated.
 */
package app.ui;

import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

public class AnimatedImageListener extends BaseControllerListener<ImageInfo> {
    public final OwnStickerSelectFragment holder;

    public AnimatedImageListener(OwnStickerSelectFragment holder) {
        this.holder = holder;
    }

    @Override
    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
        // Fresco passes a null animatable for still images, so only animated results are started.
        if (animatable != null) {
            animatable.start();
        }
    }
}
