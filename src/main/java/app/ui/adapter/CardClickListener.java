/*
 * Turns a plain click on a card view into the adapter listener's onCardLongClick call for the card
 * bound at construction, and does nothing while the adapter has no listener.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.CardBeanObject;

public class CardClickListener implements View.OnClickListener {
    private final CardBeanObject card;
    final private CardListAdapter adapter;

    public CardClickListener(CardListAdapter adapter, CardBeanObject card) {
        this.adapter = adapter;
        this.card = card;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.listener != null)
        {
            this.adapter.listener.onCardLongClick(card);
        }
    }
}
