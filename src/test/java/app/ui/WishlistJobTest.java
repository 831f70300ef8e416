/*
 * Takes one wishlist from the home carousel through its life, then opens the screen offline.
 * Creation sets a title and a background, switches step two to e-gifts, picks the first country
 * and adds the second row's item. The list fragment taken after creation is checked again after
 * deletion, so its list must empty in place. Sharing is checked through the chooser's wrapped
 * intent, and the offline part removes the active network.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import app.ui.dialog.RippleProgressDialog;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.enums.TopMenuSelectedMode;

import io.miltec.vodi.App;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wishlists from the home carousel: one made with items, seen, shared and deleted, then the screen opened offline. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class WishlistJobTest {

    @Test
    public void wishlistIsMadeSeenSharedAndDeleted() throws Exception {
        App.servers();
        HomeActivity home = App.signUp("US", "2025550411", "Wyn Wish");
        Activity wishes = Reach.carousel(home, TopMenuSelectedMode.WISHLIST);
        Reach.await(wishes, R.id.fragment_wishlist_container_id, WishlistFragment.class);
        // The second row of the list leads to the create screen awaited next.
        Reach.tapItem(wishes, R.id.wishlist_recyclerview_id, 1);
        Reach.await(wishes, R.id.fragment_wishlist_container_id, RefreshFragment.class);
        App.type(wishes, R.id.wishlist_title_edt_id, "Birthday");
        // Reach.item takes the second row of the step's list, and the first background inside that
        // row's own list is tapped.
        Reach.tapItem(Reach.item(wishes.getWindow().getDecorView(), R.id.wishlist_step2_recylerview_id, 1), R.id.wishlist_bg_item_rv_id, 0, View.NO_ID);
        App.tap(wishes, R.id.wishlist_next_button_id);
        WishlistStep2Fragment items = Reach.await(wishes, R.id.fragment_wishlist_container_id, WishlistStep2Fragment.class);
        // Step two fills its rows after it appears, so the test idles before tapping them.
        App.idle(1500);
        Reach.tapItem(wishes, R.id.wishlist_step2_recylerview_id, 0, R.id.wishlist_mode_egift_id);
        // The country list is looked up in the fragment's header layout, and its first country is
        // chosen.
        Reach.tapItem(items.headerLayout, R.id.wishlist_egift_country_id, 0, R.id.country_select_country_lay_id);
        Reach.tapItem(wishes, R.id.wishlist_step2_recylerview_id, 1, R.id.wishlist_item_button_add_id);
        App.tap(wishes, R.id.wishlist_bottom_selected_next_button_id);
        Reach.await(wishes, R.id.fragment_wishlist_container_id, WishListCreateFragment.class);
        App.tap(wishes, R.id.wishlist_create_button_id);
        WishlistFragment mine = Reach.await(wishes, R.id.fragment_wishlist_container_id, WishlistFragment.class);
        App.idle(1000);
        assertEquals(1, mine.wishList.size());
        assertEquals("Birthday", mine.wishList.get(0).getTitle());
        assertEquals(1, mine.wishList.get(0).getWishListDetails().size());
        // The background picked at the first step comes back as a URL ending in the server's data
        // path.
        assertTrue(mine.wishList.get(0).getBackgroundUrl().endsWith("/data/postcard-yellow.png"));
        assertEquals("Book Nook", mine.wishList.get(0).getWishListDetails().get(0).getProductGroupName());

        // After creation, the new wishlist sits at position 2 of the list, and tapping it opens
        // its detail.
        Reach.tapItem(wishes, R.id.wishlist_recyclerview_id, 2);
        WishListDetailFragment detail = Reach.await(wishes, R.id.fragment_wishlist_container_id, WishListDetailFragment.class);
        App.tap(wishes, R.id.common_header_information_iv_lay_id);
        // The share goes out as a chooser whose wrapped intent, stored under EXTRA_INTENT, carries
        // the link as its text.
        Intent shared = shadowOf(wishes).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(mine.wishList.get(0).getShareLink(), shared.getStringExtra(Intent.EXTRA_TEXT));

        App.tap(wishes, R.id.wishlist_detail_delete_button_id);
        Reach.tapInDialog(wishes, R.id.custom_dialog_confirm_button_yes_id);
        Reach.await(wishes, R.id.fragment_wishlist_container_id, WishlistFragment.class);
        App.idle(1000);
        // mine is the fragment taken after creation, so this reads that same reference's list
        // after the delete.
        assertEquals(0, mine.wishList.size());

        // With a null active network on the shadow, the connectivity service reports the device as
        // offline.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity offline = Reach.carousel(home, TopMenuSelectedMode.WISHLIST);
        WishlistFragment unloaded = Reach.await(offline, R.id.fragment_wishlist_container_id, WishlistFragment.class);
        App.idle(500);
        // Offline, the fragment stays in its loading state.
        assertTrue(unloaded.loadingWishlist);
        RippleProgressDialog loading = ((BaseActivityWithApplication) offline).mProgressDialog;
        // A null dialog covers an activity that never created one; a dialog that exists must not
        // be showing.
        assertTrue("offline, no loading dialog is left up", loading == null || !loading.isShowing());
    }

}
