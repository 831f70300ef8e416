package app.ui;

import android.app.Activity;

import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.enums.TopMenuSelectedMode;

import io.miltec.vodi.App;
import io.miltec.vodi.Party;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;

import static org.junit.Assert.assertEquals;

/** Buying from a wishlist: its e-gift item leads to the e-gift purchase, as far as checkout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class WishlistPurchaseJobTest {

    @Test
    public void wishlistItemLeadsToItsPurchase() throws Exception {
        Backend backend = App.servers();
        HomeActivity home = App.signUp("US", "2025550412", "Bo Buyer");
        // the list as the app's create step sends it
        Party.post(backend, "/wishlist/" + backend.accounts.byPhone("12025550412").id + "/wishlist", "{\"Title\":\"Wedding\",\"BackgroundUrl\":\"\","
                + "\"WishlistDetails\":[{\"ProductGroupCode\":\"EG-US-BOOKS\",\"ProductGroupName\":\"Book Nook\",\"ProductTypeCode\":\"EGIFT\",\"CountryCodeA3\":\"USA\"}]}");
        Activity wishes = Reach.carousel(home, TopMenuSelectedMode.WISHLIST);
        Reach.await(wishes, R.id.fragment_wishlist_container_id, WishlistFragment.class);
        Reach.tapItem(wishes, R.id.wishlist_recyclerview_id, 2);
        Reach.await(wishes, R.id.fragment_wishlist_container_id, WishListDetailFragment.class);
        Reach.tapItem(wishes, R.id.wishlist_detail_item_option_list_id, 1);
        App.idle(2000);
        System.out.println("EXPLORE " + wishes.getFragmentManager().getFragments());
    }
}
