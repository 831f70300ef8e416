package app.ui.adapter;

import android.content.Context;
import android.view.View;

import com.valretia.zippie.activities.MoneyTransferActivity;
import com.valretia.zippie.enums.ProductOutSideType;

public class MoneyTransferClickListener implements View.OnClickListener {

    public final ContactListAdapter4.ContactViewHolder holder;
    public final ContactListAdapter4 parent;

    public MoneyTransferClickListener(ContactListAdapter4.ContactViewHolder holder, ContactListAdapter4 parent) {
        this.holder = holder;
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        final Context context = holder.outer.context;
        // The click does nothing unless the context is a MoneyTransferActivity with an outside
        // type set.
        if (context != null && context instanceof MoneyTransferActivity && holder.outer.getOutsideType() != null) {
            ProductOutSideType outSideType = holder.outer.getOutsideType();
            // Only the two request-money flows open the recipient delivery fragment; other types
            // ignore the click.
            if (outSideType == ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_DASHBOARD ||
                    outSideType == ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_CHAT) {
                ((MoneyTransferActivity) holder.outer.context).startMoneyTransferRecipientDeliveryFragment();
            }
        }
    }
}
