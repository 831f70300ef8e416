/*
 * Long-pressing a card row forwards its card to the adapter listener's onCardClick, if a listener
 * is set.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.CardBeanObject;

public class GiftCardLongClickListener implements View.OnLongClickListener {
    public final CardBeanObject card;
    public final CardListAdapter owner;
    public GiftCardLongClickListener(CardListAdapter owner, CardBeanObject card) {
            this.owner = owner;
            this.card = card;
    }

    @Override
    public boolean onLongClick(View view) {
        if (owner.listener != null) {
            owner.listener.onCardClick(card);
        }
        // Returning false reports the long press as not consumed.
        return false;
    }
}
