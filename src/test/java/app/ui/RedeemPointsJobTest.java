package app.ui;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.activities.UserPointActivity;
import com.valretia.zippie.utils.SaveData;

import app.ui.dialog.MessageListDialogFragment;

import io.miltec.vodi.App;
import io.miltec.vodi.Party;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Points redeemed: from the points screen's redeem tab, e-gift cards for oneself paid with points.
 * One that the points don't cover isn't offered in full; one that another phone's spending left
 * uncovered is refused by the back end, and the phone reads its points again; a covered one is
 * the buyer's own card.
 */
@RunWith(RobolectricTestRunner.class)
public class RedeemPointsJobTest {

    @Test
    public void pointsRedeemedForAnEGiftCardForMe() throws Exception {
        Backend backend = App.servers();
        UserPointActivity points = GiftSteps.pointsScreen(backend, App.signUp("US", "2025550179", "Bea Buyer"), "2025550179", 2300);
        App.tap(points, R.id.common_center_tab_id);
        // the tab's entries show their names, and each opens its screen
        RedeemTabsFragment redeem = GiftSteps.screen(points, RedeemTabsFragment.class);
        assertTrue(open(points, redeem, R.id.zpoint_redeem_recharge_my_mobile_bound_ln_id, R.string.signup_welcome_topup_myphone_title_str,
                TopUpActivity.class).getIntent().getBooleanExtra("IS_MYSELF", false));
        open(points, redeem, R.id.zpoint_redeem_send_a_mobile_bound_ln_id, R.string.topup_select_amount_top_friend_title_str, TopUpActivity.class);
        EGiftActivity egift = open(points, redeem, R.id.zpoint_redeem_send_egif_bound_ln_id, R.string.zpoint_redeem_usa_egift_card_str, EGiftActivity.class);

        // Corner Cafe's 25 USD, 2500 points
        toPoints(egift, 2, 1);
        assertFalse(egift.findViewById(R.id.payment_full_point_submit_button_id).isShown());
        // a part paid with too few points is warned of, and the warning's button closes it
        PaymentRedeemFragment pay = GiftSteps.screen(egift, PaymentRedeemFragment.class);
        App.tap(egift, R.id.redeem_partinal_point_lay);
        PaymentRedeemFragment.getPointEditText(pay).setText("5");
        Transfer.tap(Transfer.dialog(egift, MessageListDialogFragment.class), R.id.custom_dialog_button_id);
        io.miltec.vodi.ChatParty.until("the warning closed", () -> !Transfer.dialogs(egift).contains("MessageListDialogFragment"));
        for (int back = 0; back < 3; back++) {
            egift.onBackPressed();
            App.idle(300);
        }

        // Book Nook's 20 USD, 2000 points, while another phone spends 800 of them
        toPoints(egift, 1, 0);
        backend.accounts.byPhone("12025550179").points = 1500;
        App.tap(egift, R.id.payment_full_point_submit_button_id);
        GiftSteps.screen(egift, PaymentResultFragment.class);
        for (int i = 0; i < 100 && SaveData.getInstance().getYourPoint() != 1500; i++) {
            App.idle(50);
        }
        assertEquals(1500, SaveData.getInstance().getYourPoint());
        egift.onBackPressed();

        // Corner Cafe's 10 USD, 1000 points
        toPoints(egift, 2, 0);
        App.tap(egift, R.id.payment_full_point_submit_button_id);
        GiftSteps.screen(egift, OrderPaymentSuccessFragment.class);

        String me = backend.accounts.byPhone("12025550179").id;
        JsonObject card = Party.send(backend, new Request.Builder().url(backend.url("/account/" + me + "/card?is_archived=false")).build())
                .getAsJsonArray("Cards").get(0).getAsJsonObject();
        assertEquals("Corner Cafe", card.get("Name").getAsString());
        assertEquals(true, card.get("IsMySelf").getAsBoolean());
        assertEquals(500, backend.accounts.byPhone("12025550179").points);
    }

    /** Taps the redeem tab's entry, shown under its name, and starts the screen that it opens. */
    private static <T extends Activity> T open(UserPointActivity points, RedeemTabsFragment redeem, int entry, int name, Class<T> screen)
            throws InterruptedException {
        View shown = GiftSteps.view(redeem, entry);
        assertTrue(shown.isShown());
        assertEquals(points.getString(name), App.texts(shown).trim());
        assertTrue(shown.performClick());
        return App.started(points, screen);
    }

    /** From the e-gift screen's main page, a brand and amount of its country for oneself, up to paying with points. */
    private static void toPoints(EGiftActivity egift, int brand, int amount) throws InterruptedException {
        GiftSteps.screen(egift, EgiftMainFragment.class);
        App.tap(egift, R.id.egift_main_panel_lay_2_id);
        GiftSteps.pickBrandAndAmount(egift, brand, amount);
        GiftSteps.screen(egift, ConfirmPaymentFragment.class);
        App.tap(egift, R.id.confirm_button_id);
        GiftSteps.pointsPage(egift);
    }
}
