/*
 * Handles taps on card list items for MyEgiftCardMainFragment. A click builds and shows an
 * EGiftCardDialog from the card's colours, logo, name, balance, currency, formatted last date,
 * count, archive flag and related contacts. The dialog's result goes to an EgiftCallback that
 * holds this listener, the card and the dialog. A long click skips the dialog and is forwarded to
 * the fragment's onCardClicked.
 */
package app.ui;

import android.text.TextUtils;

import app.ui.adapter.CardListAdapter;
import app.ui.dialog.EGiftCardDialog;
import app.util.DateUtils;

import com.valretia.zippie.entities.CardBeanObject;

import java.math.BigDecimal;
import java.util.Date;

public class CardItemClickListener implements CardListAdapter.CardActionListener {

    public final MyEgiftCardMainFragment owner;

    public CardItemClickListener(MyEgiftCardMainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCardClick(final CardBeanObject card) {
        if (card != null) {
            // A card whose date is missing or does not parse with this zone-offset timestamp
            // pattern gets no dialog at all.
            Date expiredDate = DateUtils
                    .parseDate("yyyy-MM-dd'T'HH:mm:ssZ",
                            card.getLastCurrentDate());

            if (expiredDate != null) {
                String date = DateUtils.formatDate(expiredDate,
                        DateUtils.getDatePattern(true, false));

                //single card balance or total balance of the group
                BigDecimal balance;
                // A group of two or more cards shows its total balance; a count of 0 or 1 is
                // treated as a single card.
                if (card.getNumberCards() < 2) {
                    balance = card.getBalance();
                } else {
                    balance = card.getTotalBalance();
                }
                String logoUrl = card.getLogoImageUrl();
                //group cards show the product group logo,
                //single cards fall back to the card logo, then to the product group logo
                if (card.getNumberCards() > 1) {
                    logoUrl = card.getProductGroupLogoUrl();
                } else {
                    if (TextUtils.isEmpty(logoUrl) && !TextUtils
                            .isEmpty(card.getLogoCard())) {
                        logoUrl = card.getLogoCard();
                    }
                    // This runs after the first fallback, so the product group logo is used only
                    // when both the logo image URL and the logo card are empty. If all three are
                    // empty, logoUrl keeps whatever getLogoImageUrl returned.
                    if (TextUtils.isEmpty(logoUrl) && !TextUtils
                            .isEmpty(card.getProductGroupLogoUrl())) {
                        logoUrl = card.getProductGroupLogoUrl();
                    }
                }
                // Contacts are gathered from the fragment's card list for this card and name,
                // grouped by brand when the activity reports isGroupByBrand.
                final EGiftCardDialog dialog = EGiftCardDialog
                        .newInstance(owner.mBaseActivity, card.getBgColor(),
                                card.getTextColor(), logoUrl,
                                card.getName(), balance, card.getCurrency(),
                                date, card.getNumberCards(), card
                                        .isArchived(),
                                MyEgiftCardMainFragment.getContactsForCards(owner, MyEgiftCardMainFragment.getCardListFrom(
                                        owner), card, card.getName(),
                                        MyEgiftCardMainFragment.getActivityFrom(owner)
                                                .isGroupByBrand()), card.isMySelf());
                dialog.setListener(new EgiftCallback(this, card, dialog));
                dialog.showFromActivity(owner.mBaseActivity);

            }
        }
    }

    @Override
    public void onCardLongClick(final CardBeanObject card) {
        // The card goes straight to the fragment, with no date parsing or null check here.
        owner.onCardClicked(card);
    }
}
