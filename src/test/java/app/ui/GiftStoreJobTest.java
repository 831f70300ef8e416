/*
 * Listens on the event bus for gift-list results, then signs up and opens the points screen. It
 * checks that the gifts delivered number two and that the first is a mug costing 800 points.
 */
package app.ui;

import android.os.Bundle;

import app.notify.EventBus;

import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.UserPointActivity;
import com.valretia.zippie.entities.ProductObject;

import io.miltec.vodi.App;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The gift store: the points screen fetches the gifts that points buy in the account's country. */
@RunWith(RobolectricTestRunner.class)
public class GiftStoreJobTest {

    @Test
    public void pointsScreenFetchesTheGiftStoreOfTheAccountsCountry() throws Exception {
        App.servers();
        final List<ProductObject> gifts = new ArrayList<>();
        // The listener is added before sign-up, so the list that the points screen fetches cannot
        // arrive before anyone is listening.
        EventBus.getInstance().addListener(new EventBus.EventListener() {
            @Override
            public void onReceivedDataFromApi(int eventId, Bundle bundle, int requestId) {
                // Each delivery's list is read from the "dataapiresult" key and appended.
                gifts.addAll(bundle.<ProductObject>getParcelableArrayList("dataapiresult"));
            }
        }, EventBus.GET_LIST_OF_GIFT);
        HomeActivity home = App.signUp("US", "2025550174", "Gus Store");
        App.tap(home, R.id.home_tab_more_id);
        App.tap(home, R.id.topmenu_header_my_point_id);
        GiftSteps.screen(App.started(home, UserPointActivity.class), UserPointFragment.class);
        // The idle gives the fetch time to finish and its event time to reach the listener.
        App.idle(1000);

        // The count is a total across all deliveries, so a list delivered twice would give four
        // and fail.
        assertEquals(2, gifts.size());
        assertEquals("Vodi mug", gifts.get(0).getProductName());
        assertEquals(800, gifts.get(0).GiftPointCharged.intValue());
    }
}
