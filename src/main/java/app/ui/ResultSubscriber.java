/*
 * Reacts to the end of saving an own sticker by starting its upload, or by restoring the screen
 * after a failure.
 */
package app.ui;

import app.api.SdkRegistry;

import rx.Subscriber;

/**
 * Uploads the saved sticker when saving completes.
 */
public class ResultSubscriber extends Subscriber<String> {
    public final OwnStickerTemplateReviewFragment owner;

    public ResultSubscriber(OwnStickerTemplateReviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted() {
        // The saved flag is cleared and the send button stays disabled while the PNG at
        // pngOutputPath is uploaded.
        OwnStickerTemplateReviewFragment.setSaved(owner, false);
        OwnStickerTemplateReviewFragment.getSendButton(owner).setEnabled(false);

        //upload sticker
        SdkRegistry.getInstance().getMedia().requestSaveTemplateOwnStickers(null, owner.pngOutputPath, false);
    }

    @Override
    public void onError(Throwable e) {
        // A failed save lets the user send again, and the progress dialog is closed only if one
        // exists.
        OwnStickerTemplateReviewFragment.getSendButton(owner).setEnabled(true);
        if (OwnStickerTemplateReviewFragment.getProgressDialog(owner) != null) {
            OwnStickerTemplateReviewFragment.getProgressDialog(owner).dismissProgress();
            OwnStickerTemplateReviewFragment.getProgressDialog(owner).hideFromActivity(owner.mBaseActivity);
        }
    }

    @Override
    public void onNext(String s) {
        // do nothing
    }
}
