/*
 * Handles the three buttons of the options dialog for one message in EgiftMessageFragment, and
 * every handler first hides that dialog. The left button shows the fragment's post card list, or
 * loads it when it is null or empty. The right button only closes the dialog. Remove opens a
 * delete confirmation whose answer goes to DeliverMessageConfirmListener, which receives this
 * listener and the confirmation dialog.
 */
package app.ui;

import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.EgiftMessageDialog;

import io.miltec.vodi.R;

public class EgiftOptionsListener implements EgiftMessageDialog.MessageActionListener {

    public final EgiftMessageFragment fragment;
    public final EgiftMessageDialog dialog;
    /**
     * Kept with the listener as a public field; the handlers here do not read it.
     */
    public final int position;

    public EgiftOptionsListener(EgiftMessageFragment fragment,EgiftMessageDialog dialog, int position) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onLeftClick() {
        dialog.hideFromActivity(fragment.mBaseActivity);

        if (EgiftMessageFragment.getPostCardList(fragment) != null && EgiftMessageFragment.getPostCardList(fragment).size() != 0) {

            EgiftMessageFragment.showPostCards(fragment, EgiftMessageFragment.getPostCardList(fragment));
        } else {
            fragment.loadPostCards();
        }
    }

    @Override
    public void onRightClick() {
        dialog.hideFromActivity(fragment.mBaseActivity);
    }

    @Override
    public void onRemoveClick() {
        dialog.hideFromActivity(fragment.mBaseActivity);

        // The cancel label is the platform's android.R.string.cancel converted to upper case in
        // the default locale.
        ConfirmDialog deliverDeleteMessageConfirmDialog = ConfirmDialog.newInstance(
                fragment.getResources().getString(R.string.common_delete_confirmation_str),
                fragment.getResources().getString(R.string.egift_delete_popup_post_card_content_str),
                false,
                fragment.getResources().getString(R.string.common_delete_button_str),
                fragment.getResources().getString(android.R.string.cancel).toUpperCase());

        deliverDeleteMessageConfirmDialog.setListener(new DeliverMessageConfirmListener(this,deliverDeleteMessageConfirmDialog));
        deliverDeleteMessageConfirmDialog.showFromActivity(fragment.mBaseActivity);
    }
}
