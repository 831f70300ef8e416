/*
 * Reacts to the answer of a confirm dialog about the video entry. It reads the message list,
 * adapter, delivery object and card line through static accessors on the fragment, and resets them
 * together so none keeps a stale video.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.entities.DeliverMessageObject;
import com.valretia.zippie.enums.DeliverMessageType;

import app.ui.dialog.ConfirmDialog;

/**
 * Answers the question whether to remove the eGift video: a positive answer drops the video entry
 * at the owner's position and clears its paths; the dialog is hidden either way.
 */
public class VideoDeleteConfirmListener implements ConfirmDialog.ConfirmListener {
    public final MediaPermissionListener owner;
    public final ConfirmDialog dialog;

    public VideoDeleteConfirmListener(MediaPermissionListener owner, ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener(boolean isPositiveButton) {
        EgiftMessageFragment fragment = owner.activityHolder;
        // A null list, or a mediaType outside the list bounds, skips to hiding the dialog. This
        // keeps the get below in range.
        if (isPositiveButton && EgiftMessageFragment.getDeliverMessages(fragment) != null
                && owner.mediaType >= 0 && owner.mediaType < EgiftMessageFragment.getDeliverMessages(fragment).size()) {
            DeliverMessageObject message = EgiftMessageFragment.getDeliverMessages(fragment).get(owner.mediaType);
            // An entry of any other type at that position is left untouched.
            if (message.getType() == DeliverMessageType.VIDEO) {
                EgiftMessageFragment.setMediaItemState(fragment, DeliverMessageType.VIDEO);
                EgiftMessageFragment.getDeliveryObjectStatic(fragment).setVideoUrl("");
                EgiftMessageFragment.getMessageAdapter(fragment).getPathsByType().remove(DeliverMessageType.VIDEO);
                fragment.videoPath = "";
                EgiftMessageFragment.setVideoReady(fragment, false);
                EgiftMessageFragment.getDeliveryObjectStatic(fragment).setVideoUrlServer("");
                // Removal is by object; the adapter then gets the shortened list and a full
                // refresh.
                EgiftMessageFragment.getDeliverMessages(fragment).remove(message);
                EgiftMessageFragment.getMessageAdapter(fragment).setItems(EgiftMessageFragment.getDeliverMessages(fragment));
                EgiftMessageFragment.getMessageAdapter(fragment).notifyDataSetChanged();
                // Example: removing the only entry empties the list, so the card line is hidden.
                EgiftMessageFragment.getCardLine(fragment).setVisibility(EgiftMessageFragment.getDeliverMessages(fragment).isEmpty() ? View.GONE : View.VISIBLE);
            }
        }
        // Reached on every path, so the dialog always closes.
        dialog.hideFromActivity(fragment.mBaseActivity);
    }
}
