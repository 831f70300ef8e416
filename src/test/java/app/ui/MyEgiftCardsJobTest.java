/*
 * Receives an e-gift card from a friend and opens the list of one's own cards, which must hold
 * exactly one. A long click on its row opens the card dialog, where the balance is edited and
 * saved, and the saved balance reaches the list fragment's card. The card's detail must show a
 * 16-character number, a 4-character PIN and the sender's message. Its header actions dialog edits
 * the balance again from there.
 */
package app.ui;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import android.widget.TextView;

import app.ui.dialog.CardActionsDialog;
import app.ui.dialog.EGiftCardDialog;

import com.valretia.zippie.activities.EGiftActivity;

import io.miltec.vodi.App;
import io.miltec.vodi.R;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;

/**
 * My e-gift cards: a card that a friend sent is listed; the balance left on it is noted; its
 * detail shows its number and the sender's message.
 */
@RunWith(RobolectricTestRunner.class)
public class MyEgiftCardsJobTest {

    @Test
    public void receivedCardIsListedItsBalanceNotedAndItsDetailShown() throws Exception {
        Backend backend = App.servers();
        EGiftActivity egift = GiftSteps.receiveAndOpenMyCards(backend, "2025550176", "Ivy Held");
        MyEgiftCardMainFragment cards = GiftSteps.screen(egift, MyEgiftCardMainFragment.class);
        RecyclerView list = (RecyclerView) egift.findViewById(R.id.egift_sent_card_listview_id);
        assertEquals(1, list.getAdapter().getItemCount());

        GiftSteps.row(list, 0).performLongClick();
        saveBalance(GiftSteps.screen(egift, EGiftCardDialog.class), "8.00");
        assertEquals(egift.getString(R.string.card_successfully_saved_str), GiftSteps.alert(egift));
        // Balances are compared with compareTo, so 8.00 and 8 count as equal whatever scale the
        // card's value has.
        assertEquals(0, new BigDecimal("8.00").compareTo(cards.getCardList().get(0).getBalance()));

        GiftSteps.tapRow(list, 0);
        EgiftCardDetailFragment detail = GiftSteps.screen(egift, EgiftCardDetailFragment.class);
        // The detail's fields are read after a one-second idle, giving the card detail time to
        // fill.
        App.idle(1000);
        assertEquals(16, ((TextView) GiftSteps.view(detail, R.id.card_info_detail_number_seri_text_id)).getText().length());
        assertEquals(4, ((TextView) GiftSteps.view(detail, R.id.card_info_detail_pin_value_id)).getText().length());
        assertEquals("Happy birthday", ((TextView) GiftSteps.view(detail, R.id.card_info_detail_message_image_content_id)).getText().toString());

        App.tap(egift, R.id.common_header_information_iv_lay_id);
        GiftSteps.view(GiftSteps.screen(egift, CardActionsDialog.class), R.id.custom_select_action_edit_balance_lay_id).performClick();
        saveBalance(GiftSteps.screen(egift, EGiftCardDialog.class), "7.50");
        assertEquals(egift.getString(R.string.card_successfully_saved_str), GiftSteps.alert(egift));
        assertEquals(0, new BigDecimal("7.50").compareTo(detail.getCardBean().getBalance()));
    }

    /**
     * Opens the dialog's balance editor, writes the new balance and saves. It then idles 1.5
     * seconds so the save and its alert finish before the caller checks them.
     */
    private static void saveBalance(EGiftCardDialog card, String balance) throws InterruptedException {
        GiftSteps.view(card, R.id.egift_card_edit_balance_button_id).performClick();
        ((EditText) GiftSteps.view(card, R.id.egift_edit_balance_id)).setText(balance);
        GiftSteps.view(card, R.id.egift_save_button_id).performClick();
        App.idle(1500);
    }
}
