/*
 * Acts as an alert-dialog listener: a tap outside the dialog passes the held listener's fragment
 * to OwnStickerMoreDetailTemplateFragment.refreshFragmentUi, and a tap on yes does nothing.
 */
package app.ui;

import app.ui.dialog.CustomAlertDialog;

import com.valretia.zippie.fragments.OwnStickerMoreDetailTemplateFragment;

public class DialogCloseListener implements CustomAlertDialog.AlertListener {
    public final OwnStickerNotificationListener mActivity;

    public DialogCloseListener(OwnStickerNotificationListener fragment) {
        mActivity = fragment;
    }

    @Override
    public void onTapOutSide() {
        OwnStickerMoreDetailTemplateFragment.refreshFragmentUi(mActivity.fragment);
    }

    @Override
    public void onClickYes() {}
}
