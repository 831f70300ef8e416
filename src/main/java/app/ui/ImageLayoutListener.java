/*
 * Sizes and places one welcome-pager page's image once its layout is known. When the layout pass
 * finishes, onGlobalLayout removes itself from the observer and loads the image file scaled to
 * half the measured view size. If loading fails because the file is gone, it copies the bundled
 * images from the assets back to storage, clears two saved flags and tries once more. With a
 * bitmap in hand it sets it on the view and shows the overlay views selected by layoutMode,
 * positioning the header in mode 0.
 */
package app.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.TopCropImageView;

import app.util.AssetCopier;
import app.util.BitmapHelper;
import app.util.FileUtils;
import app.util.StorageUtils;

import java.io.File;

public class ImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SignUpWelcomeFragment.WelcomePagerAdapter fragment;
    public final View headerView;
    public final View iconView;
    /**
     * 0 positions and shows the header, icon and detail views; any other value shows the footer,
     * and 2 also shows the extra view.
     */
    public final int layoutMode;
    public final View detailView;
    public final View extraView;
    public final View footerView;
    public final ImageViewRecyclable imageView;
    public final SignUpWelcomeFragment.WelcomeItem imageData;

    public ImageLayoutListener(SignUpWelcomeFragment.WelcomePagerAdapter fragment, ImageViewRecyclable imageView,
                                SignUpWelcomeFragment.WelcomeItem imageData, int layoutMode, View headerView,
                                View iconView, View detailView, View footerView, View extraView) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.imageData = imageData;
        this.layoutMode = layoutMode;
        this.headerView = headerView;
        this.iconView = iconView;
        this.detailView = detailView;
        this.footerView = footerView;
        this.extraView = extraView;
    }

    @Override
    public void onGlobalLayout() {
        // Returning here leaves the listener registered, so it runs again on the next layout pass;
        // this covers a detached page or a view without an observer.
        if (this.fragment.owner.getActivity() == null || this.imageView == null || this.imageView.getViewTreeObserver() == null) {
            return;
        }
        // Removed before any work so the loading and margin changes below, which trigger further
        // layouts, do not run this method again.
        this.imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int imageViewWidth = this.imageView.getMeasuredWidth();
        int imageViewHeight = this.imageView.getMeasuredHeight();
        if (!TextUtils.isEmpty(this.imageData.getImagePath())) {
            // Half the measured size is passed as the target for the scaled load, for example
            // 1080x1920 becomes 540x960.
            Bitmap b = BitmapHelper.getInstance().loadScaledFile(this.imageData.getImagePath(), imageViewWidth / 2, imageViewHeight / 2);
            try {
                if (b == null) {
                    File file = new File(this.imageData.getImagePath());
                    // Recovery runs only when the file is absent; a file that exists but fails to
                    // decode just gets the second load attempt.
                    if (!file.exists()) {
                        // Restore the bundled images from the assets when they are missing on disk
                        String bundleImagePath = StorageUtils.getExternalStoragePath() + "/Vodi/.app_image/home/";
                        FileUtils.createDirectory(new File(bundleImagePath));
                        AssetCopier.copyAssetsFolder("bundle_image", bundleImagePath,
                                ZippieApplication.instance.getAssets());
                        ZippiLog.e("recopy bundle_image from assets because not found ");
                        // These two flags are reset after the asset copy.
                        SaveData.getInstance().setDownloadedSlidingImage(false);
                        SaveData.getInstance().setLoadCircleMenu(false);
                    }
                    // Second and last load attempt; if it still yields null, the view is left
                    // unchanged.
                    b = BitmapHelper.getInstance().loadScaledFile(this.imageData.getImagePath(), imageViewWidth / 2, imageViewHeight / 2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (b != null) {
                int imageWidth = b.getWidth();
                int imageHeight = b.getHeight();
                this.imageView.setImageBitmap(b);
                if (layoutMode == 0) {
                    if (this.headerView != null && this.headerView.getLayoutParams() != null) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.headerView.getLayoutParams();
                        // Margins are fractions of the scaled image size: an image 960 high with
                        // factor 2 gives a top margin of 960*2*820/1920 = 820 pixels. This branch
                        // requires the image view to be a TopCropImageView.
                        params.topMargin = (int) (imageHeight * ((TopCropImageView) this.imageView).getFactor() * 820 / 1920);
                        params.leftMargin = (int) (imageWidth * ((TopCropImageView) this.imageView).getFactor() * 663 / 1080);
                        // The icon is a square sized from the screen width, 350 pixels on a
                        // 1080-pixel-wide screen.
                        this.iconView.getLayoutParams().width = this.iconView.getLayoutParams().height =
                                Utils.getScreenWidth() * 350 / 1080;
                        this.detailView.setVisibility(View.VISIBLE);
                        this.headerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Footer and extra views appear only once a bitmap has been set, so a page
                    // whose image never loads keeps them in their layout state.
                    if (this.footerView != null) {
                        this.footerView.setVisibility(View.VISIBLE);
                    }
                    if (layoutMode == 2) {
                        this.extraView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
