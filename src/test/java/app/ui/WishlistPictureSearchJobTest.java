/*
 * Finds a picture for a new wishlist by a text search and adds it to the wishlist. The wishlist
 * screen is reached by firing the carousel's item click at the wishlist mode's position and
 * building the started activity from the recorded intent. The test then sets a title, switches
 * step two to its other mode and sends the search through the editor action. It polls until one
 * result shows, opens it, and waits for its image URL to reach the activity's detail list.
 */
package app.ui;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.WishListActivity;
import com.valretia.zippie.enums.TopMenuSelectedMode;
import com.valretia.zippie.views.carousel.CarouselView;

import backend.Backend;
import io.miltec.vodi.App;
import io.miltec.vodi.R;
import io.miltec.vodi.Rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A picture for a new wishlist, found on the web by its words through the search stand-in, and added to the wishlist. */
@RunWith(RobolectricTestRunner.class)
public class WishlistPictureSearchJobTest {

    @Test
    public void pictureFoundByItsWords() throws Exception {
        App.servers();
        HomeActivity home = App.signUp("US", "2025550189", "Ann Lee");
        App.idle(1000);
        HomeFragment carousel = (HomeFragment) HomeTabsJobTest.tab(home, R.id.home_tab_more_id);
        App.idle(500);
        CarouselView items = (CarouselView) carousel.getView().findViewById(R.id.main_circle_layout);
        // The position comes from the fragment's own mode list, so the click targets whichever
        // slot holds the wishlist mode.
        int position = carousel.getModes().indexOf(TopMenuSelectedMode.WISHLIST);
        // The listener is called directly with a null view, and the position is passed as both
        // position and id.
        items.onItemClickListener.onItemClick(items.getAdapter(), null, position, position);
        // As with any started activity under Robolectric, the intent is only recorded, so the test
        // builds the wishlist activity from it.
        WishListActivity wishlists = Robolectric.buildActivity(WishListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        App.idle(500);
        WishlistFragment mine = Rows.screen(wishlists, WishlistFragment.class);
        RecyclerView list = (RecyclerView) mine.getView().findViewById(R.id.wishlist_recyclerview_id);
        Rows.row(list, 1).performClick();
        Rows.screen(wishlists, RefreshFragment.class);
        App.type(wishlists, R.id.wishlist_title_edt_id, "Holidays");
        App.tap(wishlists, R.id.wishlist_next_button_id);
        WishlistStep2Fragment pick = Rows.screen(wishlists, WishlistStep2Fragment.class);
        // the step's header, at the top of its list
        pick.headerLayout.findViewById(R.id.wishlist_mode_other_id).performClick();
        EditText search = (EditText) pick.headerLayout.findViewById(R.id.wishlist_search_edt_id);
        search.setText("summer beach");
        // The search runs on the IME search action, the same action the keyboard's search key
        // sends.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = (RecyclerView) pick.headerLayout.findViewById(R.id.wishlist_search_result_rv_id);
        // Results arrive asynchronously, so the test polls until the adapter holds exactly one
        // item.
        io.miltec.vodi.ChatParty.until("the pictures found", () -> found.getAdapter().getItemCount() == 1);
        Rows.row(found, "Sunny beach").findViewById(R.id.wish_list_search_item_row_id).performClick();
        Rows.screen(wishlists, SearchWebFragment.class);
        App.tap(wishlists, R.id.common_header_information_iv_lay_id);
        // The header tap on the web screen adds the picture, and the detail list fills later, so
        // the test polls again.
        io.miltec.vodi.ChatParty.until("the picture added to the wishlist", () -> wishlists.getWishListDetailBeans().size() == 1);
        // The detail's image URL must be the back end's address for the found picture.
        assertEquals(Backend.get().url("/data/web-beach.gif"), wishlists.getWishListDetailBeans().get(0).getImageUrl());
    }
}
