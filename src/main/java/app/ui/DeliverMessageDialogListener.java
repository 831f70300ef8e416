/*
 * Handles the answer to a confirm dialog about deleting a photo entry from an e-gift message. On a
 * positive answer it clears every piece of photo state held by the fragment reached through
 * owner.owner and drops that entry from the message list. The entry is chosen by using
 * owner.requestCode as an index into the fragment's deliver message list. The dialog is hidden
 * afterwards whichever button was pressed.
 */
package app.ui;

import app.ui.dialog.ConfirmDialog;

import android.view.View;

import com.valretia.zippie.enums.DeliverMessageType;

public class DeliverMessageDialogListener implements ConfirmDialog.ConfirmListener {
    public final PermissionRequestCallback owner;
    public final ConfirmDialog deleteDeliverMessageIconDialog;

    public DeliverMessageDialogListener(PermissionRequestCallback permissionRequestCallback, ConfirmDialog deleteDeliverMessageIconDialog) {
        owner = permissionRequestCallback;
        this.deleteDeliverMessageIconDialog = deleteDeliverMessageIconDialog;
    }

    @Override
    public void onClickConfirmDialogListener(boolean isPositiveButton) {
        // Only the positive button changes any state; a negative answer goes straight to hiding
        // the dialog.
        if(isPositiveButton) {
            if (EgiftMessageFragment.getDeliverMessages(owner.owner) != null && EgiftMessageFragment.getDeliverMessages(owner.owner).size() > 0) {
                // requestCode is the list index of the tapped entry. The bounds check keeps get()
                // from throwing when the list has shrunk since the dialog opened; for example,
                // index 2 on a list of size 2 is skipped.
                if (owner.requestCode >= 0 && owner.requestCode < EgiftMessageFragment.getDeliverMessages(owner.owner).size()) {
                    DeliverMessageType messageType = EgiftMessageFragment.getDeliverMessages(owner.owner).get(owner.requestCode).getType();
                    // Entries of any other type are left alone, even after a positive answer.
                    if (messageType == DeliverMessageType.PHOTO) {
                        EgiftMessageFragment.setMediaItemState(owner.owner, DeliverMessageType.PHOTO);
                        // The photo URL, local path, server URL, ready flag and adapter path are
                        // all cleared, so no leftover value still refers to the removed image.
                        EgiftMessageFragment.getDeliveryObjectStatic(owner.owner).setPhotoUrl("");
                        EgiftMessageFragment.getMessageAdapter(owner.owner).getPathsByType().remove(DeliverMessageType.PHOTO);
                        EgiftMessageFragment.setPhotoPath(owner.owner, "");
                        EgiftMessageFragment.setPhotoUrl(owner.owner, "");
                        EgiftMessageFragment.setPhotoReady(owner.owner, false);
                        EgiftMessageFragment.getDeliveryObjectStatic(owner.owner).setPhotoUrlServer("");
                        // Removes the object taken from that index, and does so before the adapter
                        // is given the list again.
                        EgiftMessageFragment.getDeliverMessages(owner.owner).remove(EgiftMessageFragment.getDeliverMessages(owner.owner).get(owner.requestCode));
                        EgiftMessageFragment.getMessageAdapter(owner.owner).setItems(EgiftMessageFragment.getDeliverMessages(owner.owner));
                        EgiftMessageFragment.getMessageAdapter(owner.owner).notifyDataSetChanged();
                        // The divider line stays visible only while at least one message item
                        // remains.
                        if (EgiftMessageFragment.getMessageAdapter(owner.owner) != null && EgiftMessageFragment.getMessageAdapter(owner.owner).getItems() != null && EgiftMessageFragment.getMessageAdapter(owner.owner).getItems().size() != 0) {
                            EgiftMessageFragment.getCardLine(owner.owner).setVisibility(View.VISIBLE);
                        } else {
                            EgiftMessageFragment.getCardLine(owner.owner).setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        // Runs for either button, so the dialog closes whether or not anything was deleted.
        deleteDeliverMessageIconDialog.hideFromActivity(owner.owner.mBaseActivity);
    }
}
