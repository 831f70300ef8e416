/*
 * Checks that a vote link passed to the message link handler starts an activity whose voting web
 * page loads the result page of the currently open round. The check compares the web view's last
 * loaded URL with the back end's address for that page.
 */
package app.ui;

import android.app.Activity;

import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.utils.MessageUtil;

import io.miltec.vodi.App;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A message's vote link opens the vote page of the round that is open now. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class VotePageJobTest {

    @Test
    public void voteLinkShowsTheOpenRoundsPage() throws Exception {
        Backend backend = App.servers();
        HomeActivity home = App.signUp("US", "2025550410", "Lin Link");
        // The link goes straight to the handler with an empty second argument; the activity it
        // starts is then taken from the home activity.
        MessageUtil.handleMessageLinkAction(home, "vodi://vt", "");
        Activity voting = Reach.next(home);
        VotingWebPageFragment page = Reach.await(voting, R.id.base_fragment_container, VotingWebPageFragment.class);
        // The page's URL is loaded after the fragment appears, so the test idles before reading
        // the web view's last loaded URL.
        App.idle(1000);
        assertEquals(backend.url("/voting/result/1/11"), shadowOf(VotingWebPageFragment.getWebView(page)).getLastLoadedUrl());
    }
}
