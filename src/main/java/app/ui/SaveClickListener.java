package app.ui;

import android.view.View;

import io.miltec.vodi.R;

import java.io.IOException;

/**
 * Starts saving the reviewed sticker when the save button is tapped.
 */
public class SaveClickListener implements View.OnClickListener {
    public final OwnStickerTemplateReviewFragment fragment;

    public SaveClickListener(OwnStickerTemplateReviewFragment ownStickerTemplateReviewFragment) {
        this.fragment = ownStickerTemplateReviewFragment;
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view are ignored.
        if (view.getId() == R.id.common_button_save_lay_id) {
            OwnStickerTemplateReviewFragment.setCreateAndSave(this.fragment, true);
            // Disabled before saving so repeated taps do not start a second save.
            OwnStickerTemplateReviewFragment.getSaveButtonView(this.fragment).setEnabled(false);
            try {
                OwnStickerTemplateReviewFragment.invokeSaveSticker(this.fragment);
            } catch (IOException e) {
                // An IOException is only printed, and the button stays disabled.
                e.printStackTrace();
            }
        }
    }
}
