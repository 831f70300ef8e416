/*
 * Checks the invite tab end to end. Two signed-up accounts are linked on the backend, the second
 * as referred by the first's code. The tab must then show one avatar and the code. The code is
 * changed on its own screen and must be stored on the backend account and in local storage. The
 * network screen's first level must count and list the referred friend. The more-info page must
 * load text about referral codes.
 */
package app.ui;

import android.webkit.WebView;
import android.widget.TextView;

import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.InviteActivity;
import com.valretia.zippie.activities.TopMenuSlidingReferralCodeActivity;
import com.valretia.zippie.utils.SaveData;

import io.miltec.vodi.App;
import io.miltec.vodi.Party;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import app.contacts.Screens;
import backend.Account;
import backend.Backend;

import static io.miltec.vodi.App.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The invite tab: the account's referral code, changed on its screen, and a friend who signed up
 * with it; the network's
 * levels, and the friends of the first level; more about inviting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class InviteTabJobTest {

    @Test
    public void theInviteTabShowsTheCodeAndTheFriendsWhoSignedUpWithIt() throws Exception {
        HomeActivity home = Screens.signedUpWithBook("2025550210", "2025550211");
        Backend backend = Backend.get();
        Account ann = backend.accounts.byPhone("12025550210");
        Account bob = backend.accounts.byPhone("12025550211");
        // Posting the referral straight to the backend gives the tab exactly one signed-up friend
        // to show, without a second device.
        Party.post(backend, "/account/referral/add?acct-id=" + bob.id + "&referral=" + ann.info.mReferralCode, "{}");

        tap(home, R.id.home_tab_invite_id);
        InviteByFriendsFragment tab = (InviteByFriendsFragment) home.getFragmentManager().findFragmentById(R.id.base_fragment_container);
        // The avatars arrive after a server round trip, so this polls up to 100 idle steps of 50;
        // the assertion below fails if none came.
        for (int i = 0; i < 100 && tab.avatarContainer.getChildCount() == 0; i++) {
            App.idle(50);
        }
        assertEquals(1, tab.avatarContainer.getChildCount());
        assertEquals(ann.info.mReferralCode, tab.referralCodeText.getText().toString());

        tap(home, R.id.invite_friend_referral_code_lay_id);
        TopMenuSlidingReferralCodeActivity change = App.started(home, TopMenuSlidingReferralCodeActivity.class);
        App.type(change, R.id.change_referral_code_cet_id, "annlee7");
        tap(change, R.id.change_referral_code_btn_id);
        // The code is typed in lower case but kept in upper case, so the wait compares against the
        // upper-case form.
        for (int i = 0; i < 100 && !"ANNLEE7".equals(SaveData.getInstance().getReferralCode()); i++) {
            App.idle(50);
        }
        // Both stores are checked: the backend account and the phone's saved data must agree on
        // the new code.
        assertEquals("ANNLEE7", ann.info.mReferralCode);
        assertEquals("ANNLEE7", SaveData.getInstance().getReferralCode());

        tap(home, R.id.invite_vodi_network_layout_id);
        InviteActivity network = App.started(home, InviteActivity.class);
        TextView firstLevel = network.findViewById(R.id.invite_znetwork_level_2_sign_up_id);
        // The first level's count must include 1, the single account referred above.
        assertTrue(firstLevel.getText().toString().contains("1"));
        firstLevel.performClick();
        assertTrue(Screens.await(network, "Bob Ray"));

        tap(home, R.id.invite_more_info_content_id);
        InviteActivity more = App.started(home, InviteActivity.class);
        ShadowWebView page = shadowOf((WebView) more.findViewById(R.id.webView));
        // The web view loads its text after a fetch, so the shadow's last load is polled before
        // its data is read.
        for (int i = 0; i < 100 && page.getLastLoadData() == null; i++) {
            App.idle(50);
        }
        assertTrue(page.getLastLoadData() != null && page.getLastLoadData().data.contains("referral code"));
    }
}
