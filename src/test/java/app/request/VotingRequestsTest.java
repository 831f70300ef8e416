/*
 * Checks two voting requests against the local HTTP server from ApiServer: a contestant list and a
 * vote in a free round. Each test puts the account id into SaveData first. Neither request builder
 * is given the account as an argument, yet it appears in both asserted paths. After sending, each
 * test reads the recorded request and the Bundle posted for its EventBus id.
 */
package app.request;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import app.notify.EventBus;

import com.valretia.zippie.sdk.AppRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import okhttp3.mockwebserver.RecordedRequest;

import com.valretia.zippie.entities.ContestantObject;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.entities.VotingContestantBeanObject;
import com.valretia.zippie.entities.VotingRoundResponseObject;
import com.valretia.zippie.utils.SaveData;

import org.json.JSONObject;

/** Contestants as CharityStarListFragment lists them, and a free round's vote as VotingDetailFragment casts it. */
@RunWith(RobolectricTestRunner.class)
public class VotingRequestsTest {

    private static final ApiServer api = new ApiServer();

    @BeforeClass
    public static void startServer() throws Exception {
        api.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        api.server.shutdown();
    }

    @Test
    public void contestantsReachTheContestantScreen() throws Exception {
        SaveData.getInstance().setAccountId("acct7");
        Bundle bundle = api.answer("[{\"Id\":5,\"DisplayName\":\"Ana\",\"CountryName\":\"Peru\"}]", EventBus.CONTESTANT_LIST,
                new ApiServer.Sender() {
                    public AppRequest send(RequestFactory chat) {
                        // The argument 0 does not show in the asserted path; only the account id
                        // from SaveData does.
                        return chat.createContestantRequest(0);
                    }
                });
        RecordedRequest request = api.taken();
        assertEquals("/account/miss-universe/acct7/contestant", request.getRequestUrl().encodedPath());
        ArrayList<ContestantObject> contestants = bundle.getParcelableArrayList("dataapiresult");
        assertEquals("Peru", contestants.get(0).getCountryName());
    }

    @Test
    public void voteIsPostedForItsRoundAndTheVotingScreenHearsTheResult() throws Exception {
        SaveData.getInstance().setAccountId("acct7");
        // Only the event id, round id and free flag are set. The event and round ids become the
        // last two path segments, so 3 and 4 give /voting/acct7/vote/3/4.
        final VotingRoundResponseObject round = new VotingRoundResponseObject();
        round.setEventId(3);
        round.setRoundId(4);
        round.setIsFree(true);
        // The contestant's id 5 and vote count 2 are expected in the first entry of the body's
        // Votes array, as ContestantId and NumVotes.
        VotingContestantBeanObject contestant = new VotingContestantBeanObject();
        contestant.setId(5);
        contestant.setVoteCount(2);
        final ArrayList<VotingContestantBeanObject> votes = new ArrayList<>();
        votes.add(contestant);
        Bundle bundle = api.answer("{\"Code\":1,\"Message\":\"voted\"}", EventBus.VOTE_EVENT, new ApiServer.Sender() {
            public AppRequest send(RequestFactory chat) {
                return chat.createVotingEventRequest(round, votes);
            }
        });
        RecordedRequest request = api.taken();
        assertEquals("POST", request.getMethod());
        assertEquals("/voting/acct7/vote/3/4", request.getRequestUrl().encodedPath());
        JSONObject vote = new JSONObject(request.getBody().readUtf8()).getJSONArray("Votes").getJSONObject(0);
        assertEquals(5, vote.getInt("ContestantId"));
        assertEquals(2, vote.getInt("NumVotes"));
        // The reply's Message field comes back through ResponseResult.getMessages, which is how
        // the voting screen learns the outcome.
        assertEquals("voted", ((ResponseResult) bundle.getParcelable("dataapiresult")).getMessages());
    }
}
