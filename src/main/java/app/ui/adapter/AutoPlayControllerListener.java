/*
 * Makes an animated image play on its own once the image loader has set its final image.
 */
package app.ui.adapter;

import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

public class AutoPlayControllerListener extends BaseControllerListener<ImageInfo> {
    public final OwnStickerDeleteAdapter adapter;

    public AutoPlayControllerListener(OwnStickerDeleteAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFinalImageSet(String s, @Nullable ImageInfo imageinfo, @Nullable Animatable animatable) {
        // Still images come with no Animatable, so only animated results get start() called.
        if (animatable != null) {
            animatable.start();
        }
    }
}
