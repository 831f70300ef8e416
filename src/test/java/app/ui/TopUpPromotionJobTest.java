/*
 * Follows a points promotion through to its reward. The account gets 5000 points, then the test
 * goes from the more tab to my points, to get more, and into the promotion row. It checks the
 * row's text, opens top-up, picks a contact and the second amount, and pays with points. It ends
 * by checking the success screen and the balance.
 */
package app.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.valretia.zippie.activities.GetMoreActivity;
import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.activities.UserPointActivity;

import app.contacts.PhoneBook;

import backend.Backend;

import io.miltec.vodi.App;
import io.miltec.vodi.Checkout;
import io.miltec.vodi.R;
import io.miltec.vodi.Rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Promotions: get more lists the points that an operator's top-up rewards, and opens top-up, whose paid order earns them. */
@RunWith(RobolectricTestRunner.class)
public class TopUpPromotionJobTest {

    @Test
    public void promotionOpensTopUpThatEarnsItsPoints() throws Exception {
        App.servers();
        // The contact is installed before sign-up, so it is there when the top-up contact list is
        // shown.
        PhoneBook.install().add("Tita Rosa", "+63 917 123 4567");
        HomeActivity home = App.signUp("US", "2025550187", "Promo Seeker");
        // The backend account is keyed by country code 1 plus the signed-up number.
        Backend.get().accounts.byPhone("12025550187").points = 5000;
        App.tap(home, R.id.home_tab_more_id);
        App.tap(home, R.id.topmenu_header_my_point_id);
        UserPointActivity points = App.started(home, UserPointActivity.class);
        App.idle(1000);
        App.tap(points, R.id.user_point_get_more_button_lay_id);
        GetMoreActivity more = App.started(points, GetMoreActivity.class);
        App.idle(1000);
        View promotion = Rows.row((RecyclerView) more.findViewById(R.id.get_more_list_product_id), 1);
        // Expected text is the row's texts run together, including the 30-point reward.
        assertEquals("Top up Globe Top up a phone of Philippines and earn up to (V) 30 +30  ", Rows.text(promotion));
        promotion.findViewById(R.id.get_more_item_lay_id).performClick();
        TopUpActivity topUp = App.started(more, TopUpActivity.class);
        Rows.screen(topUp, ContactOptionFragment.class);
        App.idle(1000);
        Rows.row((RecyclerView) topUp.findViewById(R.id.topup_contact_list_id), 2).performClick();
        Rows.screen(topUp, TopUpFragment.class);
        GridView amounts = (GridView) topUp.findViewById(R.id.topup_amount_grid_id);
        // Waits at most 100 × 50 ms = 5 s for at least two amounts, since position 1 is clicked
        // next.
        for (int i = 0; i < 100 && amounts.getAdapter().getCount() < 2; i++) {
            App.idle(50);
        }
        amounts.performItemClick(null, 1, 1);
        App.idle(1000);
        App.tap(topUp, R.id.topup_amount_next_id);
        Checkout.points(topUp);
        Rows.screen(topUp, OrderPaymentSuccessFragment.class);
        // 5000 − 600 + 30 = 4430: the assertion expects 600 points spent and the promotion's 30
        // earned.
        assertEquals(5000 - 600 + 30, Backend.get().accounts.byPhone("12025550187").points);
    }
}
