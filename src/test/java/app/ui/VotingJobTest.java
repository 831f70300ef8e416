/*
 * Casts free votes on the first voting round from the home carousel and checks the effects in
 * order. These are the open round's countdown, the tally the server records, and the round marked
 * as voted with its thank-you text. The last check is a refusal when a second copy of the round
 * casts again. open is called twice so that one activity keeps the round as it looked before any
 * vote, and that stale copy is what the server later refuses.
 */
package app.ui;

import android.app.Activity;
import android.widget.TextView;

import app.ui.dialog.CustomAlertDialog;

import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.enums.TopMenuSelectedMode;

import io.miltec.vodi.App;
import io.miltec.vodi.R;
import io.miltec.vodi.Rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Votes from the home carousel's vote item: the round's countdown, free votes counted for the round, then the round says so, and the server's refusal of votes cast again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class VotingJobTest {

    @Test
    public void freeVotesAreCountedForTheRound() throws Exception {
        App.servers();
        HomeActivity home = App.signUp("US", "2025550402", "Val Voter");
        // Opened first and then left alone, this copy still offers its votes after the newer one
        // has cast them.
        Activity before = open(home);
        Activity voting = open(home);
        // the round closes ten days from now (the back end's data)
        VotingDetailFragment open = (VotingDetailFragment) voting.getFragmentManager().findFragmentById(R.id.base_fragment_container);
        // The six views are joined into one string. Ten days from now, less the moments since the
        // data was made, leaves 9 days and 23 hours, shown digit by digit as 0 9 and 2 3.
        assertEquals("0 9 DAYS 2 3 HOURS ", Rows.text(open.expiresDayFirstText) + Rows.text(open.expiresDaySecondText) + Rows.text(open.expiresDayText)
                + Rows.text(open.expiresHourFirstText) + Rows.text(open.expiresHourSecondText) + Rows.text(open.expiresHourText));
        for (int i = 0; i < 3; i++) {
            // Three taps on the add-vote view of the first row place three votes before the single
            // cast below.
            Reach.tapItem(voting, R.id.voting_list_miss_id, 0, R.id.voting_miss_add_vote_view_lay_id);
        }
        App.tap(voting, R.id.voting_list_miss_button_vote_cast_lay_id);
        VotingSuccessFragment done = Reach.await(voting, R.id.base_fragment_container, VotingSuccessFragment.class);
        // The profile link is fetched with a plain HTTP client, so the tally comes from the
        // server's page and not from the app's state.
        String standings = new OkHttpClient().newCall(new Request.Builder().url(done.profileLink).build()).execute().body().string();
        assertTrue(standings, standings.contains("Ana Ruiz: 3 votes"));

        App.tap(voting, R.id.voting_event_success_btn_id);
        Reach.await(voting, R.id.base_fragment_container, VotingDashboardFragment.class);
        Reach.tapItem(voting, R.id.voting_event_list_view, 0);
        VotingDetailFragment round = Reach.await(voting, R.id.base_fragment_container, VotingDetailFragment.class);
        // Reopening the round from the dashboard reloads it, so the voted flag and the text
        // reflect what the server now reports.
        assertTrue(round.votingRound.isIsVoted());
        assertEquals("Thank you: you cast 3 votes in this round.", round.limitContentText.getText().toString());

        // the round opened before still offers its votes: the server refuses them and says why
        for (int i = 0; i < 3; i++) {
            Reach.tapItem(before, R.id.voting_list_miss_id, 0, R.id.voting_miss_add_vote_view_lay_id);
        }
        App.tap(before, R.id.voting_list_miss_button_vote_cast_lay_id);
        // The refusal appears as an alert dialog on the stale activity, carrying the server's
        // message.
        CustomAlertDialog refused = Reach.dialog(before, CustomAlertDialog.class);
        assertEquals("You have no votes left in this round",
                ((TextView) refused.getView().findViewById(R.id.custom_dialog_alert_content_id)).getText().toString());
    }

    /** Opens the first voting event's round from the home carousel. */
    private static Activity open(HomeActivity home) throws InterruptedException {
        // Waits for the dashboard, taps its first event and waits for the round's detail. It then
        // idles so the round's data can fill the screen before the caller reads it.
        Activity voting = Reach.carousel(home, TopMenuSelectedMode.MISS_UNIVERSE_VOTE);
        Reach.await(voting, R.id.base_fragment_container, VotingDashboardFragment.class);
        Reach.tapItem(voting, R.id.voting_event_list_view, 0);
        Reach.await(voting, R.id.base_fragment_container, VotingDetailFragment.class);
        App.idle(1000);
        return voting;
    }
}
