/*
 * On a tap, starts a request-money transfer from chat using the owner dialog's contact data and
 * any positive amount typed into its amount field, then hides the owner dialog.
 */
package app.ui.dialog;

import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.enums.ProductOutSideType;

import java.math.BigDecimal;

public class RequestMoneyClickListener implements View.OnClickListener {
    public final MoneyRequestDialog owner;

    public RequestMoneyClickListener(MoneyRequestDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String amount = "";
        try {
            String input = MoneyRequestDialog.getAmountField(owner).getEditText().getText().toString();
            // Input such as "0", "-5" or non-numeric text leaves the amount empty. A parse
            // exception is caught, so the transfer still opens.
            if (!TextUtils.isEmpty(input) && new BigDecimal(input).compareTo(BigDecimal.ZERO) > 0) {
                amount = input;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        MoneyRequestDialog.launchTransferActivity(owner, owner.contact, owner.country, null, owner.profileInfo, owner.rcsUserId, true,
                ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_CHAT, amount);
        owner.hideFromActivity((BaseActivityWithApplication) owner.getActivity());
    }
}
