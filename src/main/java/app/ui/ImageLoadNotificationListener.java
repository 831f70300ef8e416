/*
 * Handles the image-loaded event for the sticker review screen on the handler the fragment
 * supplies. It closes the progress dialog first. If the event carries a non-empty file path, one
 * of two paths follows: after a create-and-save request it clears that flag and posts
 * StickerSavedRunnable. Otherwise it records the path, the gif flag and the image size on the
 * selected sticker and posts StickerResultReturner. An empty path posts EnableViewsTask.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import app.notify.NotificationCenter3;
import app.util.BitmapHelper;

/**
 * NotificationObserver for image loading notifications of OwnStickerTemplateReviewFragment.
 * Handles responses from sticker loading operations.
 */
public class ImageLoadNotificationListener implements NotificationCenter3.NotificationObserver {

    public final OwnStickerTemplateReviewFragment owner;

    public ImageLoadNotificationListener(OwnStickerTemplateReviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void didReceivedNotification(int messageId, Object... args) {
        if (messageId == NotificationCenter3.EVENT_IMAGE_LOADED) {
            // The progress dialog is closed for any image-loaded event, before the arguments are
            // checked.
            if (OwnStickerTemplateReviewFragment.getProgressDialog(owner) != null) {
                OwnStickerTemplateReviewFragment.getProgressDialog(owner).dismissProgress();
                OwnStickerTemplateReviewFragment.getProgressDialog(owner).hideFromActivity(owner.mBaseActivity);
            }
            // Only a String first argument is handled; other arguments stop here once the dialog
            // is closed.
            if (args != null && args.length > 0 && (args[0] instanceof String)) {
                String filePath = (String) args[0];
                if (!TextUtils.isEmpty(filePath)) {
                    // The create-and-save flag is cleared as it is used, so the next load takes
                    // the normal path unless it is set again.
                    if (OwnStickerTemplateReviewFragment.isCreateAndSave(owner)) {
                        OwnStickerTemplateReviewFragment.setCreateAndSave(owner, false);
                        if (owner.getActivity() != null) {
                            owner.runOnUIThread(new StickerSavedRunnable(this));
                        }
                        return;
                    }
                    // Width and height are read from the file itself before they are stored on the
                    // selected sticker.
                    int w = BitmapHelper.readImageWidth(filePath);
                    int h = BitmapHelper.readImageHeight(filePath);
                    OwnStickerTemplateReviewFragment.getSelectedSticker(owner).setFilePath(filePath);
                    // The sticker's gif flag is taken from the fragment's saved flag.
                    OwnStickerTemplateReviewFragment.getSelectedSticker(owner).setGif(OwnStickerTemplateReviewFragment.isSaved(owner));
                    OwnStickerTemplateReviewFragment.getSelectedSticker(owner).setWidth(w);
                    OwnStickerTemplateReviewFragment.getSelectedSticker(owner).setHeight(h);
                    // The sticker fields are set even when the activity is gone; only the UI step
                    // is skipped then.
                    if (owner.getActivity() != null) {
                        owner.runOnUIThread(new StickerResultReturner(this));
                        return;
                    }
                    return;
                }
                // Reached only for an empty path, where the views are re-enabled instead of
                // returning a result.
                owner.runOnUIThread(new EnableViewsTask(this));
            }
        }
    }

    @Override
    public void didReceivedNotificationAPI(int messageId, Bundle data, int requestId) {
    }

    @Override
    public Handler getUIHandlerNotificationCenter() {
        // Supplies the fragment's UI handler for delivering these notifications.
        return OwnStickerTemplateReviewFragment.getUiHandler(owner);
    }
}
