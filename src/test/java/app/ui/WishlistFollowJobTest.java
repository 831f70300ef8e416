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

    @Test
    public void contactsWishlistIsOpenedAndFollowed() throws Exception {
        Backend backend = App.servers();
        Party bob = Party.signUp("1", "2025550414", "Bob Ray");
        Party.post(backend, "/wishlist/" + bob.id() + "/wishlist", "{\"Title\":\"Bob's birthday\",\"BackgroundUrl\":\"\","
                + "\"WishlistDetails\":[{\"ProductGroupCode\":\"EG-US-BOOKS\",\"ProductGroupName\":\"Book Nook\",\"ProductTypeCode\":\"12\",\"CountryCodeA3\":\"USA\"}]}");
        PhoneBook.install().add("Bob Ray", "+1 202-555-0414");
        HomeActivity home = App.signUp("US", "2025550413", "Fi Follower");
        Console.await("account \\d+ synced 1 contacts");
        App.tap(home, R.id.home_tab_contacts_id);
        App.tap(home, R.id.common_right_tab_id);
        // Bob's details show that he has wishlists; their line opens them
        ContactActivity bobsPage = Screens.open(home, "Bob Ray", ContactActivity.class);
        App.idle(1000);
        assertEquals(View.VISIBLE, bobsPage.findViewById(R.id.line_wishlist).getVisibility());
        App.tap(bobsPage, R.id.line_wishlist);
        Activity wishes = Reach.next(bobsPage);
        WishListFragment his = Reach.await(wishes, R.id.fragment_wishlist_container_id, WishListFragment.class);
        App.idle(1000);
        assertEquals("Bob's birthday", his.wishLists.get(0).getTitle());
        assertFalse(his.followBean.getIsFollowing());
        App.tap(wishes, R.id.wishlist_follow_btn_id);
        App.idle(1000);
        assertTrue(his.followBean.getIsFollowing());
        // the server keeps the follow: the list's next visit finds it
        assertTrue(Party.send(backend, new Request.Builder().url(backend.url("/wishlist/" + SaveData.getInstance().getAccountId()
                + "/exist-wishlist?contact_acct_id=" + bob.chatUser())).build()).get("IsFollowing").getAsBoolean());
    }
}
