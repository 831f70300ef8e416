/*
 * Places the zoomable sticker image once a bitmap is ready. It loads the image into the review
 * fragment's zoom view. Unless the image came from the gallery, it then builds a position and
 * scale from the fragment's saved moves, scale, padding, mask offset and container height. All
 * state is read from the review fragment reached through the owner runnable, and the bitmap is
 * used only for its height.
 */
package app.ui;

import android.graphics.Bitmap;

import com.valretia.zippie.views.multitouch.MultiTouchController;

public class ImagePositionTask implements Runnable {
    public final ScreenBitmapRunnable owner;
    public final Bitmap bitmap;

    public ImagePositionTask(ScreenBitmapRunnable owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Nothing runs once the fragment is detached or its activity is finishing, since the zoom
        // view is loaded with that activity.
        if (owner.owner.getActivity() != null
                && !owner.owner.getActivity().isFinishing() && owner.owner.isAdded()) {

            OwnStickerTemplateReviewFragment.getZoomView(owner.owner).loadImage(owner.owner.getActivity(),
                    OwnStickerTemplateReviewFragment.getZoomImage(owner.owner));

            if (!OwnStickerTemplateReviewFragment.isFromGallery(owner.owner)) {

                float centerY = OwnStickerTemplateReviewFragment.getZoomImage(owner.owner).getCenterY();
                float translateX;
                float translateY;
                // Saved moves are divided by the scale, e.g. a move of 40 at scale 2 becomes 20;
                // at a scale of exactly 1 the move is used unchanged.
                if (OwnStickerTemplateReviewFragment.getScale(owner.owner) != 1f) {
                    translateX = OwnStickerTemplateReviewFragment.getMoveX(owner.owner) * (1 / OwnStickerTemplateReviewFragment.getScale(owner.owner));
                    translateY = OwnStickerTemplateReviewFragment.getMoveY(owner.owner) * (1 / OwnStickerTemplateReviewFragment.getScale(owner.owner));
                } else {
                    translateX = OwnStickerTemplateReviewFragment.getMoveX(owner.owner);
                    translateY = OwnStickerTemplateReviewFragment.getMoveY(owner.owner);
                }
                MultiTouchController.PositionAndScale posAndScale = new MultiTouchController.PositionAndScale();
                // The vertical shift caused by the padding after subtracting the mask offset.
                int containerBarY = (OwnStickerTemplateReviewFragment.getPadding(owner.owner) - OwnStickerTemplateReviewFragment.getMaskOffset(owner.owner));
                // Half the height by which the bitmap exceeds the container, in integer division,
                // e.g. (1200 - 1000) / 2 = 100; it is negative when the bitmap is shorter.
                int imageOffset = (bitmap.getHeight() - OwnStickerTemplateReviewFragment.getContainerHeight(owner.owner)) / 2;
                // The inverse of the saved scale fills the uniform scale and both axis scales, and
                // the final flag is false with an angle of 0.
                posAndScale.set(OwnStickerTemplateReviewFragment.getZoomImage(owner.owner).getCenterX() - translateX,
                        centerY - containerBarY + imageOffset - translateY,
                        true, (1 / OwnStickerTemplateReviewFragment.getScale(owner.owner)),
                        true, (1 / OwnStickerTemplateReviewFragment.getScale(owner.owner)),
                        (1 / OwnStickerTemplateReviewFragment.getScale(owner.owner)), false, 0);

                OwnStickerTemplateReviewFragment.getZoomImage(owner.owner).setPos(posAndScale);
            }
        }
    }
}
