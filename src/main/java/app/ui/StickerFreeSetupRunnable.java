/*
 * When run, puts the own-sticker detail fragment's button into its free state (free label, Free
 * sticker type, enabled, get-button background) and then shows an error dialog with the
 * can-not-download message.
 */
package app.ui;

import com.valretia.zippie.fragments.OwnStickerMoreDetailTemplateFragment;

import app.ui.dialog.CustomAlertDialog;

import io.miltec.vodi.R;

public class StickerFreeSetupRunnable implements Runnable {

    /**
     * Holds the notification listener; its own fragment field is the sticker detail fragment
     * changed in run, which must still be attached because its activity resources are read.
     */
    public final OwnStickerNotificationListener fragment;

    public StickerFreeSetupRunnable(OwnStickerNotificationListener fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        OwnStickerMoreDetailTemplateFragment.getButtonOf(fragment.fragment).setText(fragment.fragment.getActivity().getResources().getString(R.string.message_add_sticker_free_str));
        OwnStickerMoreDetailTemplateFragment.setStickerType(fragment.fragment, OwnStickerMoreDetailTemplateFragment.OwnStickerType.Free);
        OwnStickerMoreDetailTemplateFragment.getButtonOf(fragment.fragment).setEnabled(true);
        OwnStickerMoreDetailTemplateFragment.getButtonOf(fragment.fragment).setBackgroundResource(R.drawable.message_add_sticker_button_get_dra);
        CustomAlertDialog.newInstance(fragment.fragment.getString(R.string.common_error_title), fragment.fragment.getString(R.string.message_detail_setting_apply_bg_can_not_download_str)).showFromActivity(fragment.fragment.mBaseActivity);
    }
}
