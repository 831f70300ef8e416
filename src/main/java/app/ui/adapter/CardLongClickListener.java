/*
 * A long-click handler bound to one card: it passes that card to the owning CardInfoAdapter's
 * listener when one is set, and returns false so the long click is not consumed.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.CardBeanObject;

public class CardLongClickListener implements View.OnLongClickListener{
    public final CardBeanObject card;
    public final CardInfoAdapter owner;

    public CardLongClickListener(CardInfoAdapter owner, CardBeanObject card) {
        this.owner = owner;
        this.card = card;
    }

    @Override
    public boolean onLongClick(View v) {
        if (null != owner.getListener()) {
            owner.getListener().onCardSelected(card);
        }
        return false;
    }
}
