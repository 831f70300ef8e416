/*
 * Reports a tap on an e-gift purchase row to the adapter's listener with the card and position
 * captured when this listener was created, so the position is the bind-time one, not the current
 * one.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.CardBeanObject;

public class EgiftPurchaseRowClickListener implements View.OnClickListener {

    public final EgiftPurchaseHistoryAdapter owner;
    public final CardBeanObject card;
    public final int position;

    public EgiftPurchaseRowClickListener(EgiftPurchaseHistoryAdapter owner, CardBeanObject card, int position) {
        this.owner = owner;
        this.card = card;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (owner.getListener() != null) {
            owner.getListener().onItemClick(card, position);
        }
    }
}
