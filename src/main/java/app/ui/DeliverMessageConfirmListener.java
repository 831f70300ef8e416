/*
 * Handles the answer to a confirm dialog about removing the delivery message at the owner's
 * position. On confirm, and only when that position holds a post card item, it clears the post
 * card state, URL and adapter path. It then drops the item from the fragment's list, refreshes the
 * adapter, and shows or hides the card line depending on whether any items remain. The dialog is
 * hidden whatever the answer.
 */
package app.ui;

import app.ui.dialog.ConfirmDialog;

import android.view.View;

import com.valretia.zippie.enums.DeliverMessageType;

public class DeliverMessageConfirmListener implements ConfirmDialog.ConfirmListener
{
    private final EgiftOptionsListener owner;
    private final ConfirmDialog dialog;

    public DeliverMessageConfirmListener(EgiftOptionsListener owner, ConfirmDialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener(boolean isConfirm)
    {
        if (isConfirm)
        {
            // Guards against a null or empty list and an out-of-range position, so get(position)
            // below cannot throw; items of any other type are left untouched.
            if (EgiftMessageFragment.getDeliverMessages(owner.fragment) != null && EgiftMessageFragment.getDeliverMessages(owner.fragment).size() > 0)
            {
                if (owner.position >= 0 && owner.position < EgiftMessageFragment.getDeliverMessages(owner.fragment).size())
                {
                    if (EgiftMessageFragment.getDeliverMessages(owner.fragment).get(owner.position).getType() == DeliverMessageType.POST_CARD)
                    {
                        EgiftMessageFragment.setMediaItemState(owner.fragment, DeliverMessageType.POST_CARD);
                        EgiftMessageFragment.getDeliveryObjectStatic(owner.fragment).setPostCardUrl("");
                        EgiftMessageFragment.getMessageAdapter(owner.fragment).getPathsByType().remove(DeliverMessageType.POST_CARD);
                        // Removes by object rather than by index, so the first element equal to it
                        // is the one dropped.
                        EgiftMessageFragment.getDeliverMessages(owner.fragment).remove(EgiftMessageFragment.getDeliverMessages(owner.fragment).get(owner.position));
                        EgiftMessageFragment.getMessageAdapter(owner.fragment).setItems(EgiftMessageFragment.getDeliverMessages(owner.fragment));
                        EgiftMessageFragment.getMessageAdapter(owner.fragment).notifyDataSetChanged();
                        // Card line visibility follows the adapter's item count after the removal:
                        // for example one remaining item keeps it visible, zero hides it.
                        if (EgiftMessageFragment.getMessageAdapter(owner.fragment) != null && EgiftMessageFragment.getMessageAdapter(owner.fragment).getItems() != null && EgiftMessageFragment.getMessageAdapter(owner.fragment).getItems().size() != 0)
                        {
                            EgiftMessageFragment.getCardLine(owner.fragment).setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            EgiftMessageFragment.getCardLine(owner.fragment).setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        dialog.hideFromActivity(owner.fragment.mBaseActivity);
    }
}
