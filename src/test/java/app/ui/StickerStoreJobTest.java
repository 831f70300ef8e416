package app.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.adapter.StickerCategoryAdapter;
import app.util.StickerRepository;

import com.google.gson.JsonObject;
import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.ProductActivity;
import com.valretia.zippie.entities.EmojiconOption;
import com.valretia.zippie.enums.TopMenuSelectedMode;

import io.miltec.vodi.App;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The sticker store: a free package is downloaded and becomes a tab of the sticker keyboard; a
 * package for sale shows its price and stays locked until its order is paid, then downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerStoreJobTest {

    @Test
    public void freePackageDownloadsAndAPackageForSaleAfterItsOrder() throws Exception {
        Backend backend = App.servers();
        HomeActivity home = App.signUp("US", "2025550175", "Stu Icker");
        StickerFragment store = open(home);
        get(store, "smiles");
        assertTrue(tab("smiles"));

        View cats = row(store, "cats");
        assertEquals("0.99 USD", ((TextView) cats.findViewById(R.id.tv_get)).getText().toString());

        // Play answers unpaid here: the test's own call pays the package's order
        JsonObject order = new JsonObject();
        order.addProperty("OrderId", "900001");
        order.addProperty("AcctId", backend.accounts.byPhone("12025550175").id);
        order.addProperty("ProductCode", "ST-CATS");
        for (Consumer<JsonObject> listener : backend.orders.paid) {
            listener.accept(order);
        }
        get(open(home), "cats");
        assertTrue(tab("cats"));
    }

    private static StickerFragment open(HomeActivity home) throws InterruptedException {
        GiftSteps.carousel(home, TopMenuSelectedMode.STICKER);
        StickerFragment store = GiftSteps.screen(App.started(home, ProductActivity.class), StickerFragment.class);
        App.idle(1000);
        return store;
    }

    /**
     * Taps a package's button in the store's list, and waits (up to a minute) until the sticker
     * keyboard has its tab: its files are on the device a while before the keyboard's options are
     * rebuilt.
     */
    static void get(StickerFragment store, String packageId) throws InterruptedException {
        row(store, packageId).findViewById(R.id.tv_get).performClick();
        for (int i = 0; i < 1200 && !tab(packageId); i++) {
            App.idle(50);
        }
    }

    private static boolean tab(String packageId) {
        for (EmojiconOption option : StickerRepository.getInstance().loadOptions(false, false)) {
            if (packageId.equals(option.getName())) {
                return true;
            }
        }
        return false;
    }

    private static View row(StickerFragment store, String packageId) {
        RecyclerView list = list(store.getView(), packageId);
        return GiftSteps.row(list, index((StickerCategoryAdapter) list.getAdapter(), packageId));
    }

    private static int index(StickerCategoryAdapter rows, String packageId) {
        for (int i = 0; i < rows.categories.size(); i++) {
            if (packageId.equals(rows.categories.get(i).getPackageId())) {
                return i;
            }
        }
        return -1;
    }

    /** The store's tab list that holds the package. */
    private static RecyclerView list(View view, String packageId) {
        if (view instanceof RecyclerView && view.getId() == R.id.recycleview_own_stickers_id
                && index((StickerCategoryAdapter) ((RecyclerView) view).getAdapter(), packageId) >= 0) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i), packageId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
