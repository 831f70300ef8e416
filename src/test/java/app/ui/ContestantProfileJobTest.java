/*
 * Goes from home through the vote carousel to the event list, the first event's detail, and then
 * the second contestant, and reads the title and subtitle of the profile's floating header. Each
 * screen change is awaited in base_fragment_container by its fragment class. Fixed one-second
 * idles let the contestant list and the profile finish loading before they are tapped or read.
 */
package app.ui;

import android.app.Activity;
import android.widget.TextView;

import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.enums.TopMenuSelectedMode;

import io.miltec.vodi.App;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** A contestant's profile, from a voting round's list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class ContestantProfileJobTest {

    @Test
    public void contestantProfileShowsWhoSheIs() throws Exception {
        App.servers();
        HomeActivity home = App.signUp("US", "2025550403", "Cy Fan");
        // Reach.carousel returns the activity that the vote entry leads to, and the later steps
        // run inside it.
        Activity voting = Reach.carousel(home, TopMenuSelectedMode.MISS_UNIVERSE_VOTE);
        Reach.await(voting, R.id.base_fragment_container, VotingDashboardFragment.class);
        Reach.tapItem(voting, R.id.voting_event_list_view, 0);
        Reach.await(voting, R.id.base_fragment_container, VotingDetailFragment.class);
        App.idle(1000);
        // Index 1 is the list's second contestant, and the tap lands on that row's
        // voting_container_lay_id child.
        Reach.tapItem(voting, R.id.voting_list_miss_id, 1, R.id.voting_container_lay_id);
        VotingProfileDetailFragment profile = Reach.await(voting, R.id.base_fragment_container, VotingProfileDetailFragment.class);
        App.idle(1000);
        // The header views are read from floatHeader, not from the fragment's main view.
        assertEquals("Mei Chen", ((TextView) profile.floatHeader.findViewById(R.id.title)).getText().toString());
        assertEquals("Singapore", ((TextView) profile.floatHeader.findViewById(R.id.sub_title)).getText().toString());
    }
}
