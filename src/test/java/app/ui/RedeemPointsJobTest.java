package app.ui;

import com.google.gson.JsonObject;
import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.activities.UserPointActivity;

import io.miltec.vodi.App;
import io.miltec.vodi.Party;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;

/**
 * Points redeemed: from the points screen's redeem tab, an e-gift card bought for oneself with
 * points is the buyer's own card.
 */
@RunWith(RobolectricTestRunner.class)
public class RedeemPointsJobTest {

    @Test
    public void pointsRedeemedForAnEGiftCardForMe() throws Exception {
        Backend backend = App.servers();
        UserPointActivity points = GiftSteps.pointsScreen(backend, App.signUp("US", "2025550179", "Bea Buyer"), "2025550179", 3000);
        App.tap(points, R.id.common_center_tab_id);
        GiftSteps.view(GiftSteps.screen(points, RedeemTabsFragment.class), R.id.zpoint_redeem_send_egif_bound_ln_id).performClick();
        EGiftActivity egift = App.started(points, EGiftActivity.class);
        GiftSteps.screen(egift, EgiftMainFragment.class);
        App.tap(egift, R.id.egift_main_panel_lay_2_id);
        GiftSteps.pickBrandAndAmount(egift, 1);
        GiftSteps.screen(egift, ConfirmPaymentFragment.class);
        App.tap(egift, R.id.confirm_button_id);
        GiftSteps.payWithPoints(egift);

        String me = backend.accounts.byPhone("12025550179").id;
        JsonObject card = Party.send(backend, new Request.Builder().url(backend.url("/account/" + me + "/card?is_archived=false")).build())
                .getAsJsonArray("Cards").get(0).getAsJsonObject();
        assertEquals("Book Nook", card.get("Name").getAsString());
        assertEquals(true, card.get("IsMySelf").getAsBoolean());
        assertEquals(1000, backend.accounts.byPhone("12025550179").points);
    }
}
