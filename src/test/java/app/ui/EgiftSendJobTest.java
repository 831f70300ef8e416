/*
 * Follows an e-gift from the choice of country and brand through the recipient, the message, the
 * photo dialog and the post card, to payment with points. It then checks the card the friend's
 * account holds and how the payment history shows it. Screens come in a fixed order, and each
 * GiftSteps.screen call confirms the expected fragment or dialog before its views are used. Fixed
 * idles let lists from the test backend load. Along the way, a brand is saved to a new wishlist,
 * and the alert announcing it must appear before the brand and amount are picked. Once paid, the
 * e-gift activity is finished so the payment menu opens from home.
 */
package app.ui;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import app.ui.dialog.CustomEditTextDialog;
import app.ui.dialog.EgiftMessageDialog;
import app.ui.dialog.NewRecipientDialog;
import app.ui.dialog.PurchaseHistoryDetailDialog;
import app.ui.dialog.PostCardDialog;
import app.ui.dialog.PostCardPickerDialog;
import app.ui.dialog.WishListDialog;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.TopMenuSlidingPaymentInfoActivity;
import com.valretia.zippie.enums.TopMenuMainMode;
import com.valretia.zippie.views.CustomEditText;
import com.valretia.zippie.views.CustomEditTextV2;
import com.valretia.zippie.views.PhoneNumberEditText;

import io.miltec.vodi.App;
import io.miltec.vodi.Party;
import io.miltec.vodi.R;
import io.miltec.vodi.Rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Browsing e-gift countries and their brands (a brand kept on a new wishlist), then sending a friend an e-gift card with a message
 * (its photo choice opens its dialog) and a post card, paid with points: the friend's account holds the card with both, and the payment history shows the gift by the
 * name that the recipient was given.
 */
@RunWith(RobolectricTestRunner.class)
public class EgiftSendJobTest {

    @Test
    public void eGiftWithMessageAndPostCardReachesTheFriend() throws Exception {
        Backend backend = App.servers();
        HomeActivity home = App.signUp("US", "2025550178", "Sam Sender");
        EGiftActivity egift = GiftSteps.withPoints(backend, home, "2025550178", 5000);
        Party friend = Party.signUp("1", "2025550198", "Fay Friend");

        App.tap(egift, R.id.egift_main_panel_lay_1_id);
        GiftSteps.screen(egift, EGiftCountryFragment.class);
        App.idle(1000);
        GridView countries = (GridView) egift.findViewById(R.id.egift_select_country_code_list_id);
        // The backend offers two countries, and the first one is chosen.
        assertEquals(2, countries.getAdapter().getCount());
        shadowOf(countries).performItemClick(0);
        GiftSteps.screen(egift, EGiftBrandFragment.class);
        App.idle(1000);
        // the country's two brands between the list's header and footer
        RecyclerView brands = (RecyclerView) egift.findViewById(R.id.egift_brand_list_product_id);
        assertEquals(4, brands.getAdapter().getItemCount());
        // the brand's heart keeps it on a new wishlist
        GiftSteps.row(brands, 1).findViewById(R.id.egift_brand_product_wish_list_lay_id).performClick();
        // Creating a wishlist opens a dialog for its name instead of adding the brand to an
        // existing list.
        GiftSteps.view(GiftSteps.screen(egift, WishListDialog.class), R.id.select_wishlist_create_id).performClick();
        CustomEditTextDialog name = GiftSteps.screen(egift, CustomEditTextDialog.class);
        ((CustomEditText) GiftSteps.view(name, R.id.custom_edittext_input_text_id)).getEditTextCurrent().setText("Birthday ideas");
        // Done creates the wishlist named "Birthday ideas", and the alert text confirms it.
        GiftSteps.view(name, R.id.custom_edittext_btn_done_id).performClick();
        assertEquals(egift.getString(R.string.created_wishlist_str), GiftSteps.alert(egift));
        GiftSteps.pickBrandAndAmount(egift, 2, 0);

        GiftSteps.screen(egift, EGiftContactListFragment.class);
        // The recipient is typed in, not taken from the contacts. The name given here, Fay, is the
        // name the payment history must show at the end.
        App.tap(egift, R.id.new_recipient_btn);
        NewRecipientDialog recipient = GiftSteps.screen(egift, NewRecipientDialog.class);
        ((PhoneNumberEditText) GiftSteps.view(recipient, R.id.egift_new_recipient_phone_number_lay_id)).getPhoneEditText().setText("2025550198");
        ((CustomEditTextV2) GiftSteps.view(recipient, R.id.egift_selectphone_edt_name_id)).getEditText().setText("Fay");
        // Pauses so the typed number and name are in place before continuing.
        App.idle(300);
        GiftSteps.view(recipient, R.id.egift_btn_continue_id).performClick();

        EgiftMessageFragment message = GiftSteps.screen(egift, EgiftMessageFragment.class);
        GiftSteps.view(message, R.id.egift_select_card_button_next_id).performClick();
        // the photo choice opens its dialog
        GiftSteps.view(message, R.id.egift_choose_card_add_photo_lay_id).performClick();
        EgiftMessageDialog photo = GiftSteps.screen(egift, EgiftMessageDialog.class);
        assertEquals(egift.getString(R.string.common_add_photo_text_str), ((TextView) GiftSteps.view(photo, R.id.dialog_title_tv_id)).getText().toString());
        // Closed so the post card picker can be opened from the message screen.
        photo.dismiss();
        GiftSteps.view(message, R.id.egift_select_post_card_lay_id).performClick();
        PostCardPickerDialog categories = GiftSteps.screen(egift, PostCardPickerDialog.class);
        App.idle(500);
        // The first post card category opens its cards in a second dialog.
        shadowOf((GridView) GiftSteps.view(categories, R.id.egift_select_post_card_grid_id)).performItemClick(0);
        PostCardDialog cards = GiftSteps.screen(egift, PostCardDialog.class);
        App.idle(500);
        // Row 1 of that category's cards is the one whose URL must end in the pink post card path
        // checked below.
        GiftSteps.tapRow((RecyclerView) GiftSteps.view(cards, R.id.egift_select_post_card_list_id), 1);
        ((CustomEditTextV2) GiftSteps.view(message, R.id.egift_message_card_lay_id)).getEditText().setText("Happy birthday, Fay");
        GiftSteps.view(message, R.id.egift_select_card_button_next_id).performClick();
        GiftSteps.payWithPoints(egift);

        // Reads the friend's unarchived cards through the backend; the gift just sent is the first
        // one.
        JsonObject card = Party.send(backend, new Request.Builder().url(backend.url("/account/" + friend.id() + "/card?is_archived=false")).build())
                .getAsJsonArray("Cards").get(0).getAsJsonObject();
        assertEquals("Happy birthday, Fay", card.get("Message").getAsString());
        assertTrue(card.get("PostCardUrl").getAsString().endsWith("/data/postcard-pink.png"));
        assertEquals("12025550178", card.get("SenderId").getAsString());
        // 4000 points are left of the 5000 given, so this gift cost 1000 points.
        assertEquals(4000, backend.accounts.byPhone("12025550178").points);

        // the payment history's gift, by the name that the recipient was given
        egift.finish();
        Activity pay = Shop.menu(home, TopMenuMainMode.MY_PAYMENT, TopMenuSlidingPaymentInfoActivity.class);
        App.tap(pay, R.id.topmenu_sliding_payment_history_lay_id);
        // openItemDetail(1) opens the history entry at index 1, whose detail dialog is then read
        // as text.
        GiftSteps.screen(pay, TopMenuSlidingPaymentHistoryFragment.class).openItemDetail(1);
        String detail = Shop.texts(Rows.view(Rows.dialog(pay, PurchaseHistoryDetailDialog.class)));
        // The dialog text is also the failure message, so a failed check prints it. The name must
        // stand alone on its own line.
        assertTrue(detail, detail.contains("\nFay\n"));
    }
}
