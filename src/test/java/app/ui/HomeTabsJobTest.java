/*
 * Checks the home screen's tab switching on a freshly signed-up account. It confirms the chat tab
 * is selected first, then taps each tab in turn and checks the fragment type that the shared
 * container holds.
 */
package app.ui;

import android.app.Fragment;

import app.client.base.ui.CallLogFragment;

import com.valretia.zippie.activities.HomeActivity;

import io.miltec.vodi.App;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The home screen's five tabs, each showing its list, from a signed-up account. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsJobTest {

    /**
     * Each tap swaps the fragment in the shared container, so the lookup returns only what the
     * last tapped tab put there.
     */
    static Fragment tab(HomeActivity home, int id) {
        App.tap(home, id);
        return home.getFragmentManager().findFragmentById(R.id.base_fragment_container);
    }

    @Test
    public void theFiveTabsShowTheirLists() throws Exception {
        App.servers();
        HomeActivity home = App.signUp("US", "2025550311", "Hal Moss");
        // the server's first page
        assertTrue(home.findViewById(R.id.home_tab_chat_id).isSelected());
        assertTrue(tab(home, R.id.home_tab_contacts_id) instanceof ContactTabsFragment);
        assertTrue(tab(home, R.id.home_tab_call_id) instanceof CallLogFragment);
        assertTrue(tab(home, R.id.home_tab_invite_id) instanceof InviteByFriendsFragment);
        assertTrue(tab(home, R.id.home_tab_more_id) instanceof HomeFragment);
        // The chat tab is tapped last so that returning to the starting tab is also checked.
        assertTrue(tab(home, R.id.home_tab_chat_id) instanceof MessageListFragment);
    }
}
