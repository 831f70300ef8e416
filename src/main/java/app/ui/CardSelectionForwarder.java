/*
 * Forwards the purchase-history list's action callbacks to the fragment held by the given pager
 * adapter. A tap on a card opens it as the user's own card, and a chosen delivery date schedules
 * that card's delivery at the list position given.
 */
package app.ui;

import app.ui.adapter.EgiftPurchaseHistoryAdapter;

import com.valretia.zippie.entities.CardBeanObject;

import java.util.Calendar;

public class CardSelectionForwarder implements EgiftPurchaseHistoryAdapter.OnPurchaseActionListener {
  public final EGiftPurchaseHistoryFragment.PurchaseHistoryPagerAdapter callback;

  public CardSelectionForwarder(EGiftPurchaseHistoryFragment.PurchaseHistoryPagerAdapter callback) {
    this.callback = callback;
  }

  @Override
  public void onItemClick(CardBeanObject card, int position) {
    callback.fragment.onSelfCardClick(card);
  }

  @Override
  public void onDeliveryDateSet(CardBeanObject card, int position, Calendar calendar) {
    callback.fragment.scheduleDelivery(card, position, calendar);
  }
}
