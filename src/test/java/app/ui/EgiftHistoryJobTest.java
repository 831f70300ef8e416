/*
 * Sends a gift scheduled for tomorrow and checks that the friend has no unarchived card yet. It
 * then opens the purchase history, finds the single scheduled card, and moves its delivery date to
 * three days from now through the row's date view. Finally it checks the date the backend stores
 * for the sent card. The get helper issues a GET and returns the body as JSON. The list helper
 * walks the history view depth first and returns the first RecyclerView that has at least one
 * item, or null if none does.
 */
package app.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.views.EgiftDeliveryDateView;

import io.miltec.vodi.App;
import io.miltec.vodi.Party;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import backend.Backend;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;

/**
 * The purchase history: a gift scheduled for tomorrow is listed among the scheduled ones and has
 * not reached the friend yet; its delivery date is moved from there.
 */
@RunWith(RobolectricTestRunner.class)
public class EgiftHistoryJobTest {

    @Test
    public void scheduledGiftWaitsInTheHistoryAndItsDateMoves() throws Exception {
        Backend backend = App.servers();
        EGiftActivity egift = GiftSteps.withPoints(backend, App.signUp("US", "2025550180", "Hal History"), "2025550180", 5000);
        Party friend = Party.signUp("1", "2025550190", "Fay Friend");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The delivery date is passed as a Calendar one day ahead.
        GiftSteps.sendGift(egift, "2025550190", "See you soon", tomorrow);
        // Zero unarchived cards for the friend: a gift dated tomorrow has not been delivered yet.
        assertEquals(0, get(backend, "/account/" + friend.id() + "/card?is_archived=false").getAsJsonArray("Cards").size());

        egift.onBackPressed();
        App.tap(egift, R.id.egift_main_panel_lay_3_id);
        EGiftPurchaseHistoryFragment history = GiftSteps.screen(egift, EGiftPurchaseHistoryFragment.class);
        App.idle(1500);
        // getScheduledCards is static and takes the fragment; a count of one means the gift above
        // is the only scheduled card.
        assertEquals(1, EGiftPurchaseHistoryFragment.getScheduledCards(history).size());
        RecyclerView scheduled = list(history.getView());
        View row = GiftSteps.row(scheduled, 0);
        // The edit link opens the row's date editor; the date view and the save button are looked
        // up in that same row.
        row.findViewById(R.id.egift_purchase_product_edit_delivery_date_str).performClick();
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_MONTH, 3);
        // as the date and time pickers set it
        ((EgiftDeliveryDateView) row.findViewById(R.id.egift_purchase_edit_delivery_date_id)).setScheduleDate(later);
        row.findViewById(R.id.egift_purchase_edit_delivery_date_save_id).performClick();
        App.idle(1500);

        String me = backend.accounts.byPhone("12025550180").id;
        // Takes the first sent card, which is the only one, because this account sent a single
        // gift.
        String moved = get(backend, "/account/" + me + "/sent-card").getAsJsonArray("Cards").get(0).getAsJsonObject().get("DeliveryDate").getAsString();
        // Both sides are cut to whole seconds, because the stored format has no milliseconds. Its
        // Z pattern reads a numeric offset such as +0000.
        assertEquals(later.getTimeInMillis() / 1000, new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(moved).getTime() / 1000);
    }

    private static JsonObject get(Backend backend, String path) throws Exception {
        // A request built without a method is a GET; Party.send returns the response body as a
        // JsonObject.
        return Party.send(backend, new Request.Builder().url(backend.url(path)).build());
    }

    /** The history page's list that holds a card. */
    private static RecyclerView list(View view) {
        // A RecyclerView with no items is not returned; being a ViewGroup, its children are
        // searched next.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter().getItemCount() > 0) {
            return (RecyclerView) view;
        }
        // The instanceof check in the loop condition makes views that are not ViewGroups end the
        // search without the cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        // Reached by a leaf view and by a group in which no descendant list has items.
        return null;
    }
}
