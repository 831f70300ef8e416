/*
 * Installs the Play billing binder before sign-up, opens the sticker store, and taps the get
 * button on the row of the package with id "cats". The back end's log and its order 100001 must
 * both show status 3 for ST-CATS. The package's row, found again afterwards, must still show its
 * 0.99 USD price. forSale finds that row by a depth-first walk of the view tree from the
 * fragment's root.
 */
package app.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.vending.billing.IInAppBillingService;
import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.ProductActivity;
import com.valretia.zippie.enums.TopMenuSelectedMode;
import com.valretia.zippie.sdk.playbilling.IabHelper;

import app.ui.adapter.StickerCategoryAdapter;

import io.miltec.vodi.App;
import io.miltec.vodi.Console;
import io.miltec.vodi.R;
import io.miltec.vodi.Rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A sticker package bought through Google Play: the device's store is the billing stand-in, which
 * answers unpaid, so the order waits for a payment that never comes and the package stays for sale.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayPurchaseJobTest {

    @Test
    public void playPurchaseStaysUnpaid() throws Exception {
        Backend backend = App.servers();
        // the device's Play store, which the app binds for billing
        App.playStore(new IInAppBillingService.Stub());

        HomeActivity home = App.signUp("US", "2025550178", "Ivy Jo");
        GiftSteps.carousel(home, TopMenuSelectedMode.STICKER);
        StickerFragment stickers = GiftSteps.screen(App.started(home, ProductActivity.class), StickerFragment.class);
        App.idle(1000);
        View cats = forSale(stickers.getView());
        cats.findViewById(R.id.tv_get).performClick();
        App.idle(3000);
        // The log line must name order 100001, product ST-CATS, status 3 and INAPPS_GG together.
        Console.await("order 100001 of account \\d+ for ST-CATS: status 3 \\(INAPPS_GG\\)");

        assertEquals(3, backend.orders.find(backend.accounts.byPhone("12025550178"), "100001").get("Status").getAsInt());
        // forSale runs again on the current view tree instead of reusing the earlier row view.
        assertTrue(Rows.text(forSale(stickers.getView())).contains("0.99 USD"));
    }

    /** The row of the store's package for sale. */
    private static View forSale(View view) {
        // If this view is the own-stickers list, its adapter's categories are scanned for package
        // id "cats" and that row is returned through GiftSteps.row. A null adapter skips the scan.
        // When no row matches, the search still goes on into the list's children.
        if (view instanceof RecyclerView && view.getId() == R.id.recycleview_own_stickers_id) {
            StickerCategoryAdapter rows = (StickerCategoryAdapter) ((RecyclerView) view).getAdapter();
            for (int i = 0; rows != null && i < rows.categories.size(); i++) {
                if ("cats".equals(rows.categories.get(i).getPackageId())) {
                    return GiftSteps.row((RecyclerView) view, i);
                }
            }
        }
        // Children are searched in order and the first non-null hit wins. For a view that is not a
        // ViewGroup the loop never runs, so a leaf without a match returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = forSale(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
