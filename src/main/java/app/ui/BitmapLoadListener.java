/*
 * Passes image-load callbacks from a pixelated drawee view to the plan fragment's refreshing flag.
 * Each of the three loaded overloads sets it to true, and a failed load sets it to false.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class BitmapLoadListener implements PixelatedSimpleDraweeView.BitmapControllerListener {
    public final UnlimitedSelectedPlanFragment host;

    public BitmapLoadListener(UnlimitedSelectedPlanFragment host) {
        this.host = host;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        UnlimitedSelectedPlanFragment.setRefreshing(host, true);
    }

    @Override
    public void onBitmapFailed() {
        // This is the only callback that passes false.
        UnlimitedSelectedPlanFragment.setRefreshing(host, false);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Uri openUrl) {
        UnlimitedSelectedPlanFragment.setRefreshing(host, true);
    }

    /**
     * This variant reports image info and an animatable instead of a bitmap, and is treated the
     * same as a bitmap load.
     */
    @Override
    public void onBitmapLoaded(ImageInfo imageInfo, Animatable animatable) {
        UnlimitedSelectedPlanFragment.setRefreshing(host, true);
    }
}
