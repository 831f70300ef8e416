/*
 * Callback for the e-gift card dialog opened from a card item. Archiving builds a request from the
 * card's sender, receiver and order ids with the archived flag flipped. It then drops the first
 * card with the same order id from the fragment's list and submits the request. Saving a balance
 * sets the new balance on every matching card and resubmits. Both print any exception and then
 * hide the dialog, even if building or sending the request threw.
 */
package app.ui;

import android.text.TextUtils;

import com.valretia.zippie.entities.CardBeanObject;
import com.valretia.zippie.entities.EgiftRequest;

import app.ui.dialog.EGiftCardDialog;

import java.math.BigDecimal;

public class EgiftCardListener implements EGiftCardDialog.Callback {

    public final CardBeanObject card;
    public final EGiftCardDialog dialog;

    public final CardItemListener owner;

    public EgiftCardListener(CardItemListener owner, CardBeanObject card, EGiftCardDialog dialog) {
        this.owner = owner;
        this.card = card;
        this.dialog = dialog;
    }

    @Override
    public void onArchiveClick() {
        try {
            EgiftRequest request = new EgiftRequest();
            request.setSenderId(card.getSenderId());
            request.setReceiverId(card.getReceiverId());
            request.setOrderId(card.getOrderId());
            // Flips the current flag, so an archived card is unarchived and an unarchived card is
            // archived.
            request.setArchived(!card.isArchived());
            // Cards are compared only when both order ids are non-empty; null entries and empty
            // ids are skipped.
            for (int i = 0; i < MyEgiftCardFragment.getCardsFrom(owner.fragment).size(); i++) {
                if (MyEgiftCardFragment.getCardsFrom(owner.fragment).get(i) != null && card != null
                        && !TextUtils.isEmpty(MyEgiftCardFragment.getCardsFrom(owner.fragment).get(i).getOrderId()) && !TextUtils.isEmpty(card.getOrderId())) {
                    if (MyEgiftCardFragment.getCardsFrom(owner.fragment).get(i).getOrderId().equals(card.getOrderId())) {
                        MyEgiftCardFragment.getCardsFrom(owner.fragment).remove(i);
                        // Breaking right after remove(i) means at most one card is removed, and
                        // indexes that shifted after the removal are never read.
                        break;
                    }
                }
            }
            owner.fragment.submitEgift(request);
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.hideFromActivity(owner.fragment.mBaseActivity);
    }

    @Override
    public void onViewCardsClick() {
        // Viewing cards only closes the dialog; no request is built.
        dialog.hideFromActivity(owner.fragment.mBaseActivity);
    }

    @Override
    public void onBalanceSaved(String newBalance) {
        try {
            EgiftRequest request = new EgiftRequest();
            request.setSenderId(card.getSenderId());
            request.setReceiverId(card.getReceiverId());
            request.setOrderId(card.getOrderId());
            request.setBalance(newBalance);
            // Unlike archiving there is no break, so every card with the matching order id gets
            // the new balance.
            for (int i = 0; i < MyEgiftCardFragment.getCardsFrom(owner.fragment).size(); i++) {
                if (MyEgiftCardFragment.getCardsFrom(owner.fragment).get(i) != null && card != null
                        && !TextUtils.isEmpty(MyEgiftCardFragment.getCardsFrom(owner.fragment).get(i).getOrderId()) && !TextUtils.isEmpty(card.getOrderId())) {
                    if (MyEgiftCardFragment.getCardsFrom(owner.fragment).get(i).getOrderId().equals(card.getOrderId())) {
                        // new BigDecimal throws NumberFormatException for text such as "" or
                        // "12,5". That skips resubmitEgift and jumps to the catch, while earlier
                        // matching cards may already hold the new value. "12.50" parses to 12.50.
                        MyEgiftCardFragment.getCardsFrom(owner.fragment).get(i).setBalance(new BigDecimal(newBalance));
                    }
                }
            }
            owner.fragment.resubmitEgift(request);
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.hideFromActivity(owner.fragment.mBaseActivity);
    }
}
