/*
 * Reacts to a tap on a money-transfer contact row. It opens the recipient delivery fragment only
 * when the adapter's context is a MoneyTransferActivity and the adapter's outside type is one of
 * the two request-money-transfer values. In every other case it does nothing.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;

import com.valretia.zippie.activities.MoneyTransferActivity;
import com.valretia.zippie.enums.ProductOutSideType;

public class MoneyTransferClickListener implements View.OnClickListener {

    public final MoneyTransferContactListAdapter.ContactViewHolder holder;
    public final MoneyTransferContactListAdapter parent;

    public MoneyTransferClickListener(MoneyTransferContactListAdapter.ContactViewHolder holder, MoneyTransferContactListAdapter parent) {
        this.holder = holder;
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        final Context context = parent.context;
        if (context != null && context instanceof MoneyTransferActivity && parent.getOutsideType() != null) {
            ProductOutSideType outSideType = parent.getOutsideType();
            // Dashboard and chat requests are the only types that proceed; other types leave the
            // screen as it is.
            if (outSideType == ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_DASHBOARD ||
                    outSideType == ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_CHAT) {
                ((MoneyTransferActivity) parent.context).startMoneyTransferRecipientDeliveryFragment();
            }
        }
    }
}
