/*
 * Handles taps from the card list adapter. Selecting a card opens a detail dialog, but only when
 * the card's last-current date parses. The dialog gets the card's colours, name, balance,
 * currency, formatted refresh date, card count, archived and self flags, a fallback-chosen image
 * URL and contacts collected through the fragment. Its actions are routed to an EgiftCardListener
 * that holds this listener, the card and the dialog, while clicks by position go straight back to
 * the fragment.
 */
package app.ui;

import android.text.TextUtils;

import app.ui.adapter.CardInfoAdapter;
import app.ui.dialog.EGiftCardDialog;
import app.util.DateUtils;

import com.valretia.zippie.entities.CardBeanObject;

import java.util.Date;

public class CardItemListener implements CardInfoAdapter.CardClickListener {

    public final MyEgiftCardFragment fragment;

    public CardItemListener(MyEgiftCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCardSelected(CardBeanObject cardInfo) {
        // The pattern expects a numeric zone offset; when parsing yields null the method does
        // nothing, so a card with an unreadable date opens no dialog.
        Date date = DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ssZ", cardInfo.getLastCurrentDate());
        if (date != null) {
            String refeshDate = DateUtils.formatDate(date, DateUtils.getDatePattern(true, false));
            String imageUrl = cardInfo.getLogoImageUrl();
            // Image fallback order is logo image URL, then card logo, then product group logo;
            // each later source is used only while the result is still empty, so the dialog can
            // still receive an empty URL.
            if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(cardInfo.getLogoCard())) {
                imageUrl = cardInfo.getLogoCard();
            }
            if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(cardInfo.getProductGroupLogoUrl())) {
                imageUrl = cardInfo.getProductGroupLogoUrl();
            }
            // The contacts argument is computed through the fragment from its card list, the
            // selected card and its name, with false as the last flag.
            EGiftCardDialog cardDialog = EGiftCardDialog.newInstance(fragment.mBaseActivity,
                    cardInfo.getBgColor(),
                    cardInfo.getTextColor(), imageUrl, cardInfo.getName(),
                    cardInfo.getBalance(), cardInfo.getCurrency(), refeshDate,
                    cardInfo.getNumberCards(), cardInfo.isArchived(),
                    MyEgiftCardFragment.collectContactsFor(fragment, MyEgiftCardFragment.getCardsFrom(fragment),
                            cardInfo, cardInfo.getName(), false), cardInfo.isMySelf());
            cardDialog.setListener(new EgiftCardListener(this, cardInfo, cardDialog));
            cardDialog.showFromActivity(fragment.mBaseActivity);
        }
    }

    @Override
    public void onItemClick(int position) {
        fragment.onCardSelected(position);
    }
}
