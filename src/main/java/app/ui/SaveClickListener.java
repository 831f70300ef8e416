/*
 * Saves the sticker under review in OwnStickerTemplateReviewFragment when its save button is
 * tapped, going through that fragment's static helpers. The create-and-save flag is set and the
 * button disabled before the save starts, so the button cannot fire again until it is enabled.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import io.miltec.vodi.R;

import java.io.IOException;

public class SaveClickListener implements View.OnClickListener {
    public final OwnStickerTemplateReviewFragment fragment;

    public SaveClickListener(OwnStickerTemplateReviewFragment ownStickerTemplateReviewFragment) {
        this.fragment = ownStickerTemplateReviewFragment;
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view id are ignored.
        if (view.getId() == R.id.common_button_save_lay_id) {
            OwnStickerTemplateReviewFragment.setCreateAndSave(this.fragment, true);
            OwnStickerTemplateReviewFragment.getSaveButtonView(this.fragment).setEnabled(false);
            try {
                OwnStickerTemplateReviewFragment.invokeSaveSticker(this.fragment);
            } catch (IOException e) {
                // An IOException is printed and reported, and the button is enabled again.
                e.printStackTrace();
                OwnStickerTemplateReviewFragment.getSaveButtonView(this.fragment).setEnabled(true);
                Toast.makeText(view.getContext(), "Could not save the sticker.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
