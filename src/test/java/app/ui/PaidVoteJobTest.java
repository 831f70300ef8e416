package app.ui;

import android.app.Activity;

import com.android.vending.billing.IInAppBillingService;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.enums.TopMenuSelectedMode;
import com.valretia.zippie.sdk.playbilling.IabHelper;

import io.miltec.vodi.App;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A paid round's votes: the vote pack is ordered and paid through Play, whose payment never comes here. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class PaidVoteJobTest {

    @Test
    public void paidVotesAreOrderedAndAnsweredUnpaid() throws Exception {
        Backend backend = App.servers();
        // the phone has the store's billing service (the stand-in: nothing is ever bought)
        App.playStore(new IInAppBillingService.Stub());

        HomeActivity home = App.signUp("US", "2025550417", "Pia Payer");
        Activity voting = Reach.carousel(home, TopMenuSelectedMode.MISS_UNIVERSE_VOTE);
        Reach.await(voting, R.id.base_fragment_container, VotingDashboardFragment.class);
        Reach.tapItem(voting, R.id.voting_event_list_view, 1);
        VotingDetailFragment round = Reach.await(voting, R.id.base_fragment_container, VotingDetailFragment.class);
        App.idle(1000);
        // one contestant ticked is one pack of the round's five votes
        Reach.tapItem(voting, R.id.voting_list_miss_id, 0, R.id.voting_container_lay_id);
        assertEquals("0.99 USD", round.voteAmountText.getText().toString());
        App.tap(voting, R.id.voting_list_miss_button_vote_cast_lay_id);
        App.idle(2000);

        // the order waits for its payment, no vote counts, and the round stays open to vote
        JsonArray orders = new JsonParser().parse(new OkHttpClient().newCall(new Request.Builder()
                .url(backend.url("/account/" + backend.accounts.byPhone("12025550417").id + "/purchased-history")).build()).execute().body().string()).getAsJsonArray();
        assertEquals("VOTE_X1", orders.get(0).getAsJsonObject().get("ProductCode").getAsString());
        assertEquals(3, orders.get(0).getAsJsonObject().get("Status").getAsInt());
        assertTrue(voting.getFragmentManager().findFragmentById(R.id.base_fragment_container) instanceof VotingDetailFragment);
    }
}
