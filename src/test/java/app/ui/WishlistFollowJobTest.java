package app.ui;

import android.app.Activity;
import android.view.View;

import com.valretia.zippie.activities.ContactActivity;
import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.utils.SaveData;

import app.contacts.PhoneBook;
import app.contacts.Screens;

import io.miltec.vodi.App;
import io.miltec.vodi.Console;
import io.miltec.vodi.Party;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A contact's wishlists: shown on the contact's page, opened from there and followed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class WishlistFollowJobTest {

    /**
     * A friend (his account made on another phone, with a wishlist of one e-gift brand) is in the
     * phone book of a number that signs up; his page shows that he has wishlists, and its line
     * opens them.
     */
    static Activity openFriendsWishlists(String friend, String name, String title, String number) throws Exception {
        Backend backend = App.servers();
        Party other = Party.signUp("1", friend, name);
        Party.post(backend, "/wishlist/" + other.id() + "/wishlist", "{\"Title\":\"" + title + "\",\"BackgroundUrl\":\"\","
                + "\"WishlistDetails\":[{\"ProductGroupCode\":\"EG-US-BOOKS\",\"ProductGroupName\":\"Book Nook\",\"ProductTypeCode\":\"12\",\"CountryCodeA3\":\"USA\"}]}");
        PhoneBook.install().add(name, "+1 " + friend.substring(0, 3) + "-" + friend.substring(3, 6) + "-" + friend.substring(6));
        HomeActivity home = App.signUp("US", number, "Di Giver");
        Console.await("account \\d+ synced 1 contacts");
        App.tap(home, R.id.home_tab_contacts_id);
        App.tap(home, R.id.common_right_tab_id);
        ContactActivity page = Screens.open(home, name, ContactActivity.class);
        App.idle(1000);
        assertEquals(View.VISIBLE, page.findViewById(R.id.line_wishlist).getVisibility());
        App.tap(page, R.id.line_wishlist);
        return Reach.next(page);
    }

    @Test
    public void contactsWishlistIsOpenedAndFollowed() throws Exception {
        Activity wishes = openFriendsWishlists("2025550414", "Bob Ray", "Bob's birthday", "2025550413");
        WishListFragment his = Reach.await(wishes, R.id.fragment_wishlist_container_id, WishListFragment.class);
        App.idle(1000);
        assertEquals("Bob's birthday", his.wishLists.get(0).getTitle());
        assertFalse(his.followBean.getIsFollowing());
        App.tap(wishes, R.id.wishlist_follow_btn_id);
        App.idle(1000);
        assertTrue(his.followBean.getIsFollowing());
        // the server keeps the follow: the list's next visit finds it
        Backend backend = Backend.get();
        assertTrue(Party.send(backend, new Request.Builder().url(backend.url("/wishlist/" + SaveData.getInstance().getAccountId()
                + "/exist-wishlist?contact_acct_id=" + backend.accounts.byPhone("12025550414").chatUser())).build()).get("IsFollowing").getAsBoolean());
    }
}
