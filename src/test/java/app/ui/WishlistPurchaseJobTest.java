/*
 * Buys a friend's wishlist gift as far as checkout. The friend's wishlist opens through the follow
 * test's helper, the detail's second option is tapped, and the first amount is picked and
 * confirmed. A delivery number is then typed. The e-gift activity that follows is stepped through
 * to the payment method screen, where the product code must be the group's code with a -20 suffix.
 */
package app.ui;

import android.app.Activity;
import android.widget.GridView;

import com.valretia.zippie.activities.EGiftActivity;

import app.ui.dialog.EGiftSelectAmountDialog;
import app.ui.dialog.EgiftPhoneNumberDialog;

import io.miltec.vodi.App;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** Buying from a contact's wishlist: its e-gift leads to the e-gift's purchase, as far as checkout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class WishlistPurchaseJobTest {

    @Test
    public void wishlistsGiftIsBoughtAsFarAsCheckout() throws Exception {
        Activity wishes = WishlistFollowJobTest.openFriendsWishlists("2025550416", "Cy Wish", "Cy's graduation", "2025550415");
        Reach.await(wishes, R.id.fragment_wishlist_container_id, WishListFragment.class);
        Reach.tapItem(wishes, R.id.wishlist_recyclerview_id, 0);
        Reach.await(wishes, R.id.fragment_wishlist_container_id, WishListDetailFragment.class);
        // The detail's options arrive after it appears, so the longer idle lets them fill before
        // row 1 is tapped.
        App.idle(2000);
        Reach.tapItem(wishes, R.id.wishlist_detail_item_option_list_id, 1, R.id.wishlist_detail_item_product_button_lay_id);
        // the gift's amount, then the number in its country that it goes to
        GridView amounts = Reach.dialog(wishes, EGiftSelectAmountDialog.class).getView().findViewById(R.id.select_amount_grid_id);
        // performItemClick needs a view for the cell, so the adapter builds one for position 0,
        // and 0 is also passed as the id.
        amounts.performItemClick(amounts.getAdapter().getView(0, null, amounts), 0, 0);
        Reach.tapInDialog(wishes, R.id.select_dialog_confirm_button_yes_id);
        // The number field is found inside the phone dialog's layout and filled directly.
        Reach.field(Reach.dialog(wishes, EgiftPhoneNumberDialog.class).getView().findViewById(R.id.egift_delivery_phone_number_lay_id)).setText("2025550416");
        App.idle(500);
        Reach.tapInDialog(wishes, R.id.custom_input_dialog_confirm_button_yes_id);
        App.idle(1500);
        // the e-gift's own steps: delivery date and message, then the checkout
        Activity checkout = Reach.next(wishes);
        // The same next button is tapped twice, once for each e-gift step, with a pause between so
        // the second step can replace the first.
        App.tap(checkout, R.id.egift_select_card_button_next_id);
        App.idle(500);
        App.tap(checkout, R.id.egift_select_card_button_next_id);
        App.await(checkout, PaymentMethodFragment.class);
        // The product code is read from the activity's e-gift object, so it reflects what checkout
        // will use.
        assertEquals("EG-US-BOOKS-20", ((EGiftActivity) checkout).getEgiftObject().getProduct().getProductCode());
    }
}
