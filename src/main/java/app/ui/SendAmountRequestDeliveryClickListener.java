/*
 * Click handler that hides the keyboard and then opens recipient delivery. It opens it only when
 * the transfer activity exists and its ProductOutSideType is REQUEST_MONEY_TRANSFER_FROM_DASHBOARD
 * or REQUEST_MONEY_TRANSFER_FROM_CHAT. Any other or null type leaves the click at hiding the
 * keyboard.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.utils.Utils;

public class SendAmountRequestDeliveryClickListener implements View.OnClickListener {

    public final SendAmountFragment fragment;

    public SendAmountRequestDeliveryClickListener(SendAmountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Utils.hideSoftKeyboard(fragment.mBaseActivity);
        if (SendAmountFragment.getTransferActivity(fragment) != null && SendAmountFragment.getTransferActivity(fragment).getProductOutSideType() != null
                && (SendAmountFragment.getTransferActivity(fragment).getProductOutSideType() == ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_DASHBOARD
                || SendAmountFragment.getTransferActivity(fragment).getProductOutSideType() == ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_CHAT)) {
            SendAmountFragment.getTransferActivity(fragment).startMoneyTransferRecipientDeliveryFragment();
        }
    }
}
