/*
 * Next-step handler for the send amount screen. It hides the keyboard, then picks the next screen
 * from the transfer activity's ProductOutSideType. It does nothing when there is no activity.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.utils.Utils;

public class SendAmountNextStepClickListener implements View.OnClickListener {
    public final SendAmountFragment owner;

    public SendAmountNextStepClickListener(final SendAmountFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        Utils.hideSoftKeyboard(owner.mBaseActivity);
        if (SendAmountFragment.getTransferActivity(owner) != null) {
            // && binds tighter than ||, so this test reads: the type is null, or it is neither
            // REQUEST_MONEY_TRANSFER_FROM_DASHBOARD nor REQUEST_MONEY_TRANSFER_FROM_CHAT. Those
            // cases go to recipient delivery; the two request types go to contact selection.
            if (SendAmountFragment.getTransferActivity(owner).getProductOutSideType() == null
                    || SendAmountFragment.getTransferActivity(owner).getProductOutSideType() != ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_DASHBOARD
                    && SendAmountFragment.getTransferActivity(owner).getProductOutSideType() != ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_CHAT) {
                SendAmountFragment.getTransferActivity(owner).startMoneyTransferRecipientDeliveryFragment();
            } else {
                SendAmountFragment.getTransferActivity(owner).startMoneyTransferSelectContactFragment();
            }
        }
    }
}
